/*
 * Builds content URIs for the app provider: buildUri appends each given path segment to the base
 * authority URI, and AppTable holds the URI for appTable.
 */
package com.pritelor.locker.data;

import android.net.Uri;

public class AppContract {

    static final Uri contentUri = Uri.parse("content://com.pritelor.locker.data.AppProvider");

    private static Uri buildUri(String... path){
        Uri.Builder builder = contentUri.buildUpon();
        for (String uri : path) {
            builder.appendPath(uri);
        }
        return builder.build();
    }

    public static class AppTable{

        public static final Uri uri = buildUri("appTable");

    }

}
