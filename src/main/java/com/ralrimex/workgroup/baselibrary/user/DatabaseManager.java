/*
 * Keeps one shared writable SQLiteDatabase with a reference count. initialize must run before
 * getInstance, and a later initialize call keeps the first helper. Each getDatabase call should be
 * matched by closeDatabase, and the database closes only when the count drops back to zero.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

	private AtomicInteger openCount = new AtomicInteger();

	private static DatabaseManager instance;
	private static UserDatabaseHelper helper;
	private SQLiteDatabase database;

	public static synchronized void initialize(UserDatabaseHelper userDatabaseHelper) {
		if (instance == null) {
			instance = new DatabaseManager();
			helper = userDatabaseHelper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase() {
		// Only the first caller after a full release opens the database. Later callers share it: a
		// count going from 0 to 1 opens it, and 1 to 2 reuses it.
		if (openCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

}
