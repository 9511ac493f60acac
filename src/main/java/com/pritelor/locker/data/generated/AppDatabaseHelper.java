/*
 * Opens one shared SQLite database named "AppLocker" at version 1. getInstance lazily builds a
 * single helper, and onCreate defines appTable with an autoincrement _id and text columns for app
 * name, package name, lock and install status and extra values.
 */
package com.pritelor.locker.data.generated;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {

	private Context context;
	private static volatile AppDatabaseHelper instance = null;

	private AppDatabaseHelper(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold on to an
		// activity.
		super(context.getApplicationContext(),"AppLocker",null,1);
			this.context = context.getApplicationContext();
	}

	public static AppDatabaseHelper getInstance(Context context){
		if ( instance == null ) {
			synchronized (AppDatabaseHelper.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each building a helper.
				if ( instance == null ) {
					instance = new AppDatabaseHelper(context);
				}
			}
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE appTable (" +
										"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
										"app_name TEXT," +
										"app_pkg_name TEXT," +
										"app_lock_status TEXT," +
										"app_install_status TEXT," +
										"app_lock_status_extra TEXT," +
										"app_extra_one TEXT," +
										"app_extra_two TEXT," +
										"app_extra_three TEXT" +
										")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}




}
