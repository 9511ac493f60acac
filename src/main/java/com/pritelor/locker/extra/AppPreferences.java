/*
 * Wraps the default SharedPreferences with typed getters and setters for lock type, per-package
 * lock flags, the pattern hash, per-package unlock times, icon type, the snooper snap string and
 * whether the app list was saved. Each setter opens a new editor and applies it asynchronously.
 * getInstance returns a new wrapper on every call, but all wrappers read the same default
 * preferences.
 */
package com.pritelor.locker.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pritelor.locker.R;
import com.pritelor.locker.pattren.PatternCodec;
import com.pritelor.locker.pattren.PatternView;

import java.util.List;

public class AppPreferences {

    SharedPreferences prefs;

    public static AppPreferences getInstance(Context context) {

        return new AppPreferences(context);
    }

    public AppPreferences(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isStealthModeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_stealth_mode_key), false);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getString(String key, String defaultValue){
        return prefs.getString(key,defaultValue);
    }

    public void setLockType(int type){

        edit().putInt("pref_key_lock_type",type).apply();
    }

    public void setPackageLocked(String process, boolean value){

        // The key is "pref_key_pkg" followed by the package name, for example
        // "pref_key_pkgcom.example.app"; isPackageLocked reads that same key and defaults to
        // false.
        edit().putBoolean("pref_key_pkg" + process,value).apply();
    }

    public void savePatternHash(List<PatternView.PatternCell> patternCells){

        // Stores only the PatternCodec hash, under the key that UsageHelper.getStoredPatternHash
        // reads back.
        edit().putString("pref_key_pattern_sha1", PatternCodec.hashPattern(patternCells)).apply();
    }

    public boolean isPackageLocked(String pkgName){

        return prefs.getBoolean("pref_key_pkg"+pkgName,false);
    }

    public SharedPreferences.Editor edit(){
        return prefs.edit();
    }

    public String getStringValue(String key, String defaultValue) {

        return prefs.getString(key, defaultValue);
    }

    public void setSnooperSnap(String dataString) {

        edit().putString("pref_key_has_new_snooper_snap", dataString).apply();
    }

    public void setUnlockedAt(String pkgName){

        // Here the package name comes before the suffix, as in
        // "com.example.apppref_key_unlocked_at", which matches getUnlockedAt.
        edit().putLong(pkgName+ "pref_key_unlocked_at",System.currentTimeMillis()).apply();

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean isFakeCoverEnabled() {

        return prefs.getBoolean("pref_fake_cover_key",false);
    }

    public long getUnlockedAt(String pkgName) {

        // A package with no stored time reads as unlocked 30001 ms ago; at a clock of 100000 the
        // default is 69999.
        long lastUnlockedAt = System.currentTimeMillis()- 30001L;
        return prefs.getLong(pkgName+"pref_key_unlocked_at",lastUnlockedAt);
    }

    public int getLockType() {

        return prefs.getInt("pref_key_lock_type",0);
    }

    public void setAppIconType(int type){

        edit().putInt("pref_app_icon_type_key",type).apply();
    }

    public String getSnooperSnap() {

        return prefs.getString("pref_key_has_new_snooper_snap","");
    }

    public int getAppIconType(){

        return prefs.getInt("pref_app_icon_type_key",0);
    }

    public boolean isAppListSaved(){
        return prefs.getBoolean("pref_save_app_list_key",false);
    }

    public void markAppListSaved(){
        edit().putBoolean("pref_save_app_list_key",true).apply();
    }
}
