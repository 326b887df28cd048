/*
 * Supplies a read-write SQLite database file named gecode.db and looks up a province by number in
 * it. If the file is absent or smaller than 1 MiB, the constructor starts a CopyDatabaseThread and
 * blocks on a one-count latch. The thread copies the file from a raw resource, tries up to three
 * times, then opens it and releases the latch. Otherwise the constructor opens the existing file
 * at once. Either path sets the shared database field, and queryProvince returns null while that
 * field is still null. The SQLiteOpenHelper callbacks are empty, so the schema comes entirely from
 * the copied file.
 */
package com.ralrimex.NumberAds.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class GecodeDatabaseHelper extends SQLiteOpenHelper {
    private static GecodeDatabaseHelper instance;
    /**
     * Serves both as the copy chunk size and as the minimum valid file size: 1048576 bytes is 1
     * MiB, so a 900 KB file counts as missing and is copied again.
     */
    private static final int BUFFER = 1048576;

    /**
     * Created only on the copy path and stays null when the file already exists.
     */
    private CountDownLatch latch;
    private SQLiteDatabase database;

    public GecodeDatabaseHelper(
            Context context) {
        super(context, "gecode.db", null, 777);

        File localFile = context.getDatabasePath("gecode.db");
        // A missing file and a short file, for example one left by an interrupted earlier copy,
        // both trigger a fresh copy.
        if ((localFile == null) || (!localFile.exists()) || (localFile.length() < BUFFER)) {
            this.latch = new CountDownLatch(1);
            GecodeDatabaseHelper.CopyDatabaseThread copyThread = new GecodeDatabaseHelper.CopyDatabaseThread(context);
            copyThread.start();
            try {
                // Blocks the calling thread for the whole copy. If it is interrupted, the
                // constructor returns early and database may still be null, so queries return
                // null.
                this.latch.await();
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        } else {
            try {
                this.database = SQLiteDatabase.openDatabase(context.getDatabasePath("gecode.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception localException) {
                localException.printStackTrace();
            }

        }
    }

    /**
     * The synchronized keyword lets only one instance be built across threads. Later calls ignore
     * their Context argument and return the first instance.
     */
    public synchronized static GecodeDatabaseHelper getInstance(
            Context paramContext) {
        if (instance == null) {
            instance = new GecodeDatabaseHelper(paramContext);
        }
        return instance;
    }

    /**
     * Returns the province column of the first row whose number equals the argument. It returns
     * null when the database is not open or no row matches, and it closes the cursor before
     * returning.
     */
    public String queryProvince(String paramString) {
        if (this.database == null) {
            return null;
        }
        String str1 = null;
        String str2 = "select * from gecode where number=?";
        Cursor localCursor = this.database.rawQuery(str2, new String[]{paramString});
        if (localCursor != null) {
            boolean bool = localCursor.moveToFirst();
            if (bool) {
                str1 = localCursor.getString(localCursor.getColumnIndex("province"));
            }
            localCursor.close();
        }
        return str1;
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
                          int paramInt2) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1,
                            int paramInt2) {
    }


    class CopyDatabaseThread extends Thread {
        private Context context;

        public CopyDatabaseThread(Context paramContext) {
            this.context = paramContext;
        }

        /**
         * Streams the raw resource into the database path in 1 MiB chunks. Any exception deletes
         * the partial file and reports failure, and a file that ends up shorter than BUFFER is
         * also deleted, so a false result never leaves a usable-looking file behind.
         */
        synchronized boolean copyDatabaseFile() {
            boolean success = true;
            File dbfile = this.context.getDatabasePath("gecode.db");
            // The parent directory is created when absent so that FileOutputStream can create the
            // file inside it.
            File localFile = new File(dbfile.getParent());
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                is = this.context.getResources().openRawResource(
                        R.raw.gecode);
                os = new FileOutputStream(dbfile);
                byte[] arrayOfByte = new byte[BUFFER];
                while (true) {
                    int i = is.read(arrayOfByte);
                    if (i == -1) {
                        break;
                    }
                    os.write(arrayOfByte, 0, i);
                }
                os.flush();
            } catch (Exception localException) {
                Log.e("GecodeDatabaseHelper", "Copy database failed:" + localException.toString());
                dbfile.delete();
                success = false;
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The size check catches a copy that ended without an exception but is still
            // truncated, for example a 600 KB result.
            if ((success) && (dbfile.exists()) && (dbfile.length() < BUFFER)) {
                Log.e("GecodeDatabaseHelper", "Copy database failed: the file is too small!");
                dbfile.delete();
                success = false;
            }
            return success;
        }

        @Override
        public void run() {
            Log.d("GecodeDatabaseHelper", "begin copy database.");
            long startTime = SystemClock.elapsedRealtime();
            int count = 0;
            // Makes at most three attempts with a 100 ms pause after each failure. After the third
            // failure the loop ends and the open below is still attempted.
            while (count < 3) {
                boolean success = copyDatabaseFile();
                if (success) break;
                count++;
                SystemClock.sleep(100L);
            }
            try {
                // An open failure is swallowed and leaves database null, which makes queryProvince
                // return null instead of throwing.
                GecodeDatabaseHelper.this.database = SQLiteDatabase.openDatabase(this.context.getDatabasePath("gecode.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception localException) {
            }
            // Released whether or not any attempt succeeded, so the waiting constructor always
            // resumes, and only once the database is open, so the first query can use it.
            GecodeDatabaseHelper.this.latch.countDown();
            long endTime = SystemClock.elapsedRealtime();
            Log.d("GecodeDatabaseHelper", "end copy database. Completed " + (endTime - startTime) + "ms");
        }
    }
}
