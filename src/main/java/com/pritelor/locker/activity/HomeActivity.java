/*
 * Builds the drawer frame around one content container and fills it from the menu. Creation stores
 * the launchable apps in the provider the first time only, and starts the alarm checks on every
 * creation. The first page is the intruder pictures when a picture path is saved, otherwise the
 * app list. Fragments call back to open GeneralActivity for usage access or to switch the launcher
 * icon.
 */
package com.pritelor.locker.activity;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pritelor.locker.R;
import com.pritelor.locker.data.AppContract;
import com.pritelor.locker.databinding.HomeActivityBinding;
import com.pritelor.locker.extra.AlarmScheduler;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.fragment.AppListFragment;
import com.pritelor.locker.fragment.SettingsFragment;
import com.pritelor.locker.fragment.SnooperSnapFragment;

import java.util.List;

/**
 * The app list, the intruder pictures and the settings, behind the drawer's menu.
 */
public class HomeActivity extends AppCompatActivity implements AppListFragment.AppListListener,
        SettingsFragment.SettingsListener, NavigationView.OnNavigationItemSelectedListener {

    HomeActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        setSupportActionBar(binding.toolbar);
        // Both accessibility descriptions use the app name; syncState then matches the toggle icon
        // to the drawer's state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.app_name, R.string.app_name);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.navigationView.setNavigationItemSelectedListener(this);

        AppPreferences preferences = AppPreferences.getInstance(this);
        // The preference flag limits this to one run, so apps installed later aren't added here.
        if (!preferences.isAppListSaved()) {
            saveAppList(preferences);
        }
        // Starts the chain that AlarmReceiver keeps going by scheduling the next check after each
        // run.
        AlarmScheduler.create(this).schedule();
        if (savedInstanceState == null) {
            // Calling the menu handler directly gives the first page the same checked item, title
            // and fragment as a tap would.
            onNavigationItemSelected(binding.navigationView.getMenu().findItem(
                    preferences.getSnooperSnap().isEmpty() ? R.id.nav_apps : R.id.nav_snooper_snap));
        }
    }

    /**
     * Saves the launchable apps to the provider in one bulk insert.
     */
    private void saveAppList(AppPreferences preferences) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> launchables = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // One row per launchable activity, so a package with two launcher activities yields two
        // rows with the same package name.
        ContentValues[] values = new ContentValues[launchables.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues();
            values[i].put("app_name", launchables.get(i).loadLabel(packageManager).toString());
            values[i].put("app_pkg_name", launchables.get(i).activityInfo.packageName);
        }
        getContentResolver().bulkInsert(AppContract.AppTable.uri, values);
        // Marked only after the insert returns, so a failing insert is tried again on the next
        // creation.
        preferences.markAppListSaved();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.nav_snooper_snap) {
            fragment = new SnooperSnapFragment();
        } else if (item.getItemId() == R.id.nav_settings) {
            fragment = new SettingsFragment();
        } else {
            // Any other id, nav_apps included, gives the app list.
            fragment = new AppListFragment();
        }
        item.setChecked(true);
        setTitle(item.getTitle());
        getFragmentManager().beginTransaction().replace(R.id.flHomeContainer, fragment).commit();
        binding.drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void promptSelection() {
        // With a pattern saved, GeneralActivity shows the usage access request.
        startActivity(new Intent(this, GeneralActivity.class));
    }

    /**
     * Switches the launcher icon between the normal and the clock one.
     */
    @Override
    public void onChangeIconRequested() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Toggles between 0 and 1: 0 becomes 1, which enables LauncherClock and disables
        // LauncherNormal; any non-zero type becomes 0.
        int type = preferences.getAppIconType() == 0 ? 1 : 0;
        preferences.setAppIconType(type);
        setAliasEnabled("LauncherNormal", type == 0);
        setAliasEnabled("LauncherClock", type == 1);
    }

    private void setAliasEnabled(String alias, boolean enabled) {
        // The alias names resolve within the activity package; DONT_KILL_APP keeps the process
        // running through the change.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(this, "com.pritelor.locker.activity." + alias),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
