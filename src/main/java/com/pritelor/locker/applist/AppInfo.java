/*
 * Holds one row of the app list: the package name, label and database row id read from a cursor, a
 * locked flag, and an icon that stays null until setIcon is called. Its ordering puts locked apps
 * before unlocked ones and sorts each group by name.
 */
package com.pritelor.locker.applist;

import android.database.Cursor;
import android.graphics.drawable.Drawable;

import java.util.List;

public class AppInfo implements Comparable {
    String packageName;
    String appName;
    boolean locked;
    Drawable icon;
    int rowId;

    /**
     * The cursor must sit on a row with app_pkg_name, app_name and _id columns; locked is true
     * only when the package appears in lockedPackages.
     */
    public AppInfo(Cursor c, List<String> lockedPackages) {
        packageName = c.getString(c.getColumnIndex("app_pkg_name"));
        appName = c.getString(c.getColumnIndex("app_name"));
        locked = lockedPackages.contains(packageName);
        rowId = c.getInt(c.getColumnIndex("_id"));
    }

    public int compareWith(AppInfo other)
    {

        // With the same lock state, names are ordered by case-sensitive String.compareTo, so
        // "Alarm" comes before "Maps". With different states the locked app comes first, so a
        // locked "Maps" sorts before an unlocked "Alarm".
        if((other.isLocked() && locked)||(!other.isLocked() && !locked))
            return -(other.getAppName().compareTo(appName));

        else{

            if(other.isLocked()){
                return 1;
            }

            else{
                return -1;
            }

        }

    }

    public String getAppName() {
        return this.appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Object obj) {
        return this.compareWith((AppInfo) obj);
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return this.getAppName();
    }
}
