/*
 * Drives HomeActivity's app list with three fake launcher apps installed before each test,
 * com.mail locked and a pattern saved. AsyncTask work runs inline instead of on a background
 * executor. The tests cover the list order, toggling a lock, the usage access prompt through
 * GeneralActivity and back to the list, and search. install and addUsage are static so AlarmTest
 * can reuse them.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritelor.locker.activity.GeneralActivity;
import com.pritelor.locker.activity.HomeActivity;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.fragment.AppListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each fake package gets a label, an icon and a MAIN/LAUNCHER activity, which is what
     * HomeActivity.saveAppList queries for.
     */
    static void install(String label, String packageName) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(packageManager).installPackage(info);
        shadowOf(packageManager).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
    }

    static void addUsage(String packageName, long lastTimeUsed) {
        // Adds one stats entry whose last use is the given time, starting 1 s earlier;
        // AlarmReceiver treats the newest such entry as the app in front.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class)).addUsageStats(
                UsageStatsManager.INTERVAL_YEARLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(lastTimeUsed - 1000)
                        .setLastTimeStamp(lastTimeUsed).setLastTimeUsed(lastTimeUsed).build());
    }

    @Before
    public void installApps() {
        // Runnable::run executes each task on the calling thread, so no real background executor
        // is involved.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("Mail", "com.mail");
        install("Clock", "com.clock");
        install("Atlas", "com.atlas");
        // Locked, so com.mail leads the list.
        AppPreferences.getInstance(app).setPackageLocked("com.mail", true);
        LockTest.savePattern(app);
    }

    @After
    public void reset() throws Exception {
        // Restores the default AsyncTask executor so the override doesn't leak into other tests.
        ShadowPausedAsyncTask.reset();
        LockTest.closeDatabase();
    }

    /**
     * Kept by openList so the search test can reach the list's fragment.
     */
    private Activity home;

    private ListView openList() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LockTest.idle(100);
        return home.findViewById(R.id.lvApps);
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins each item's string form with spaces; the assertions expect that to be the app
            // label.
            names.append(list.getAdapter().getItem(i)).append(' ');
        }
        return names.toString().trim();
    }

    private static void tap(ListView list, int position) {
        // Clicks the row's view, with its position also passed as the id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void listsTheLaunchableAppsLockedFirstThenByName() {
        // Locked Mail comes first, then the rest by name; Locker is not one of the installed
        // fakes, so it comes from the app under test.
        assertEquals("Mail Atlas Clock Locker", names(openList()));
    }

    @Test
    public void aTapLocksAndASecondTapUnlocks() {
        // A usage entry is present, so the tap toggles the lock; withoutUsageAccessATapAsksForIt
        // shows that without one it prompts instead.
        addUsage("com.clock", System.currentTimeMillis());
        ListView list = openList();

        // Position 1 is Atlas, the first unlocked app.
        tap(list, 1);
        assertTrue(AppPreferences.getInstance(app).isPackageLocked("com.atlas"));
        assertEquals("Atlas is locked", ShadowToast.getTextOfLatestToast());
        // The row's icon is read after idling, so the locked state has been drawn.
        LockTest.idle(100);
        ImageView lockIcon = list.getChildAt(1).findViewById(R.id.ivLockStatusIcon);
        assertEquals(R.drawable.lock_close_color, shadowOf(lockIcon.getDrawable()).getCreatedFromResId());

        tap(list, 1);
        assertTrue(!AppPreferences.getInstance(app).isPackageLocked("com.atlas"));
        assertEquals("Atlas is unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutUsageAccessATapAsksForIt() {
        ListView list = openList();
        tap(list, 0);
        // No usage entry was added, so the tap on Mail asks for access.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), prompt.getComponent().getClassName());

        // The pattern saved in installApps makes GeneralActivity show the access request, whose
        // button is clicked next.
        ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class, prompt).setup();
        controller.get().findViewById(R.id.bAllowUsageAccessPermission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        addUsage("com.clock", System.currentTimeMillis());
        // Pausing and then resuming reruns onResume, which now finds stats and leaves for the
        // list.
        controller.pause().resume();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void searchNarrowsTheListByName() throws Exception {
        ListView list = openList();
        AppListFragment fragment = (AppListFragment) home.getFragmentManager().findFragmentById(R.id.flHomeContainer);
        // Only Clock contains "cl", so the match is expected to ignore case.
        fragment.searchView.setQuery("CL", false);
        waitFor(list, 1);
        assertEquals("Clock", names(list));
        // An empty query restores all four in the original order.
        fragment.searchView.setQuery("", false);
        waitFor(list, 4);
        assertEquals("Mail Atlas Clock Locker", names(list));
    }

    private static void waitFor(ListView list, int count) throws InterruptedException {
        // Polls up to 100 rounds of a 20 ms sleep plus idling, since filtering finishes later; it
        // never fails itself, the next assertion does.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            LockTest.idle(10);
        }
    }
}
