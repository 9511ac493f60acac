/*
 * Stand-in for the query-builder library that AppProvider uses: it keeps a table and a selection
 * and hands each call on to SQLiteDatabase. No registry serves the library.
 */
package provider.sqlite.query.builder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class QueryBuilder {

    private String table;
    private String selection;
    private String[] selectionArgs;

    public QueryBuilder from(String table) {
        this.table = table;
        return this;
    }

    public QueryBuilder where(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        return this;
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String groupBy, String having, String orderBy,
            String limit) {
        return db.query(table, projection, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, selection, selectionArgs);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, selection, selectionArgs);
    }
}
