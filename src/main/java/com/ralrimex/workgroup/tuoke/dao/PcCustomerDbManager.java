/*
 * Imports customer rows into the application database from a downloaded text file of SQL
 * statements and reports progress while doing so. open keeps one instance bound to the most
 * recently requested file name in the persistent "dbfile" directory. syncCustomers then records an
 * index whose targetid is the largest myid before the import, runs the file one line at a time,
 * deletes the file and signals completion. Listeners are registered in PcMemberCache under the
 * customer type and looked up there for each callback, while the import blocks the calling thread.
 */
package com.ralrimex.workgroup.tuoke.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.tuoke.beans.PcCustomerIndexBean;

import debug.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class PcCustomerDbManager {
    /**
     * Name of the file the current instance was opened for. It starts empty, so the first open
     * with any non-empty name creates an instance.
     */
    private static String dbFileName = "";
    private FileInputStream inputStream;
    private static PcCustomerDbManager instance;

    /**
     * Opens the file right away; if it is missing, the trace is printed and inputStream stays
     * null.
     */
    private PcCustomerDbManager(String dbFileName) {
        String dirPath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile");
        String filePathName = dirPath + File.separator + dbFileName;
        try {
            inputStream = new FileInputStream(filePathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A different name replaces the instance; the same name reuses it, creating one only if none
     * exists yet.
     */
    public static PcCustomerDbManager open(String dbFileName) {
        if (!PcCustomerDbManager.dbFileName.equals(dbFileName)) {
            PcCustomerDbManager.dbFileName = dbFileName;
            instance = new PcCustomerDbManager(dbFileName);
        } else {
            if (instance == null) {
                instance = new PcCustomerDbManager(dbFileName);
            }
        }
        return instance;
    }

    /**
     * 同步客户信息
     *
     * @param dbFile       客户类型，同时作为同步监听的key
     * @param customerSize 客户数量，用于决定进度回调的频率
     */
    public void syncCustomers(String dbFile, int customerSize, String prcode, String citycode, final ISynLisenter listener) {
        // Progress fires every 50 lines when customerSize exceeds 150, otherwise every line. For
        // example, a 1000-line file with customerSize 1000 gives 20 onLoading calls.
        int callbackperBytes = 1;
        if (customerSize > 150) {
            callbackperBytes = 50;
        } else {
            callbackperBytes = 1;
        }

        // A listener already stored under the same type is replaced. Every later callback looks
        // the listener up again through the cache.
        PcMemberCache.getInstance().putSynListener(dbFile, listener);
        if (PcMemberCache.getInstance().getSynListener(dbFile) != null)
            PcMemberCache.getInstance().getSynListener(dbFile).onStart(0);
        String line = "";
        int readcount = 0;
        DbManager db = MainApplication.getInstance().getDbManager();
        try {
            // Saving a placeholder row with itype "-1" makes sure the table exists before raw SQL
            // is run against it.
            if (!db.getTable(PcCustomer.class).tableIsExist()) {
                PcCustomer customer = new PcCustomer();
                customer.setItype("-1");
                db.save(customer);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Taken before any line runs, so it reflects only the rows present before this import.
        long maxMyid = PcCustomerDao.getInstance().getMaxMyid();
        PcCustomerIndexBean index = new PcCustomerIndexBean();
        index.setItype(dbFile);
        index.setCitycode(prcode);
        index.setAreacode(citycode);
        index.setTargetid(maxMyid);
        PcCustomerDao.getInstance().saveOrUpdateIndex(index);
        String dirPath = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile");
        // Reopens the file named by the static dbFileName, not by the dbFile argument.
        String filePathName = dirPath + File.separator + dbFileName;
        try {
            inputStream = new FileInputStream(filePathName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        InputStreamReader is = new InputStreamReader(inputStream); // 读入多个字符;
        BufferedReader reader = new BufferedReader(is);
        try {
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    try {
                        SQLiteDatabase database = MainApplication.getInstance().getDbManager().getDatabase();
                        // All semicolons are removed from the line before it is passed to execSQL.
                        line = line.replace(";", "");
                        database.execSQL(line);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("PcCustomerDbManager", "syn: sql error" + e.getMessage());
                    }
                }
                // Counts every line read, blank ones included, so progress follows the number of
                // lines in the file.
                readcount++;
                if ((readcount % callbackperBytes) == 0) {
                    if (PcMemberCache.getInstance().getSynListener(dbFile) != null)
                        PcMemberCache.getInstance().getSynListener(dbFile).onLoading(readcount, 0);
                }
            }
            //删除已同步的文件
            String path = FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("dbfile") + File.separator
                    + dbFileName;
            // The file is deleted only after it has been read to the end.
            File zipFile = new File(path);
            zipFile.delete();
            // The listener is removed after ondone, so a later lookup under this type returns
            // null.
            if (PcMemberCache.getInstance().getSynListener(dbFile) != null) {
                PcMemberCache.getInstance().getSynListener(dbFile).ondone();
                PcMemberCache.getInstance().removeSynListener(dbFile);

            }

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Progress contract used here and by deleteCustomersWithListener. onStart receives 0 from the
     * import and 3 from the delete wrapper. onLoading's total is 0 during the import and 3 for the
     * delete.
     */
    public interface ISynLisenter {
        public void onStart(int len);

        public void onLoading(int readlen, long total);

        public void onError(String errIrl);

        public void ondone();
    }

}
