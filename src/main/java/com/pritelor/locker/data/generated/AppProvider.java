/*
 * Serves appTable through a ContentProvider. The UriMatcher maps the "appTable" path to one code,
 * and query, insert, update, delete and bulkInsert take the shared helper's database, run the
 * operation directly or through QueryBuilder, and notify observers of the URI. For an unmatched
 * URI, query, getType, insert, update and delete throw IllegalArgumentException, while bulkInsert
 * writes nothing and still reports values.length. applyBatch runs the whole batch inside one
 * transaction.
 */
package com.pritelor.locker.data.generated;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import provider.sqlite.query.builder.QueryBuilder;

public class AppProvider extends ContentProvider {
	private static final int AppTable_DIR	= 0;

	private static final UriMatcher uriMatcher;

	static {uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); uriMatcher.addURI("com.pritelor.locker.data.AppProvider", "appTable", AppTable_DIR); }
	private SQLiteOpenHelper dbHelper;


	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded; the helper opens the database file only
		// on the first getReadableDatabase or getWritableDatabase call.
		dbHelper = AppDatabaseHelper.getInstance(getContext());
		return true;
	}




	/**
	 * Each call returns a fresh builder, so where and from clauses from one request never carry
	 * into another.
	 */
	private QueryBuilder newQuery(String tablename) {return new QueryBuilder();}

	/**
	 * Rows are inserted in order with insertOrThrow, so a failing row throws out of the loop and
	 * lets the caller's transaction roll back.
	 */
	private long[] insertRows(SQLiteDatabase db, String table, ContentValues[] values) {
		long[] ids = new long[values.length];
		for (int i = 0; i < values.length; ++i) {
			db.insertOrThrow(table, null, values[i]);
		}
		return ids;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The transaction makes the bulk insert all-or-nothing: if any row throws,
		// setTransactionSuccessful is skipped and endTransaction rolls everything back.
		db.beginTransaction();
		try {
			switch (uriMatcher.match(uri)) {
				case AppTable_DIR:
					insertRows(db, "appTable", values);
					getContext().getContentResolver().notifyChange(uri, null);
				break;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Reports the number of value sets passed in, so five sets give 5, even when the URI did
		// not match.
		return values.length;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The base applyBatch calls this provider's insert, update and delete on the same
			// thread. Those calls use the helper's same writable database, so they join this
			// transaction, and one failed operation rolls back the whole batch.
			ContentProviderResult[] retValue = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return retValue;
		} finally {
			db.endTransaction();
		}
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String orderBy = sortOrder;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		QueryBuilder builder;
		switch (uriMatcher.match(uri)) {

			case AppTable_DIR:
				builder = newQuery("Apps");
				// Without a caller sort order, rows come back by app_name ascending.
				if (orderBy == null)
					orderBy = "app_name ASC";
				Cursor retCur = builder
				.from("appTable")
				.where(selection, selectionArgs)
				.query(db, projection, null, null, orderBy, null);
				// Ties the cursor to this URI, so the notifyChange calls in insert, update and
				// delete tell observers to reload it.
				retCur.setNotificationUri(getContext().getContentResolver(), uri);
					return retCur;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {

			switch (uriMatcher.match(uri)) {

				case AppTable_DIR:
					return "vnd.android.cursor.dir/app";

			}

			throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

	switch (uriMatcher.match(uri)) {

			case AppTable_DIR:
				// insertOrThrow throws instead of returning -1, so the returned URI always names a
				// real row; row 7 gives ".../appTable/7".
				long rowId = db.insertOrThrow("appTable", null, contentValues);
				getContext().getContentResolver().notifyChange(uri, null);
					return ContentUris.withAppendedId(uri, rowId);

		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		QueryBuilder builder;
	switch (uriMatcher.match(uri)) {

			case AppTable_DIR:
				builder = newQuery("Apps");
				builder.where(selection, selectionArgs);
				int ret = builder.from("appTable").delete(db);
				getContext().getContentResolver().notifyChange(uri, null);
					return ret;

		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		QueryBuilder builder;
	switch (uriMatcher.match(uri)) {

			case AppTable_DIR:
					builder = newQuery("Apps");
					builder.where(selection, selectionArgs);
				int ret = builder.from("appTable").update(db, contentValues);
				// Observers are told only when at least one row changed, unlike delete, which
				// notifies even when nothing was removed.
				if (ret > 0) getContext().getContentResolver().notifyChange(uri, null);
				return ret;
		}

		throw new IllegalArgumentException("Unknown URI " + uri);
	}


}
