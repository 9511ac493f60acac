/*
 * Checks settings choices and the covers that FlashActivity shows before the lock: the fake cover
 * switch, the alternate launcher icon, stealth mode, the "isn't responding" dialog cover and the
 * fake call cover. Each test starts with the shared four-cell pattern saved and one app, Mail
 * (com.mail), installed, and closes the database helper afterwards. Settings are reached by
 * selecting the navigation item in HomeActivity and reading back the fragment in flHomeContainer.
 * Covers are reached by building FlashActivity with the ext_package_name extra, and the tests
 * check whether the cover leads on to PatternLockFragment or back to the home screen.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritelor.locker.activity.FlashActivity;
import com.pritelor.locker.activity.HomeActivity;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.fragment.FakeCallFragment;
import com.pritelor.locker.fragment.PatternLockFragment;
import com.pritelor.locker.fragment.UnfortunatelyStoppedFragment;
import com.pritelor.locker.pattren.PatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);

    @Before
    public void setUp() {
        LockTest.savePattern(app);
        AppListTest.install("Mail", "com.mail");
    }

    @After
    public void closeDatabase() throws Exception {
        LockTest.closeDatabase();
    }

    /**
     * The short idle lets the fragment switch started by the menu item take effect before the
     * container is read.
     */
    private PreferenceFragment openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        LockTest.idle(100);
        return (PreferenceFragment) home.getFragmentManager().findFragmentById(R.id.flHomeContainer);
    }

    /**
     * Finds the preference's row by identity in the list adapter and clicks that row as a tap
     * would; if the preference is not in the list, nothing is clicked.
     */
    private static void click(PreferenceFragment settings, int keyId) {
        Preference preference = settings.findPreference(settings.getString(keyId));
        ListView list = settings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        LockTest.idle(100);
    }

    /**
     * A null package leaves out the extra; the icon and stealth tests use that form.
     */
    private FlashActivity lockFor(String packageName) {
        Intent intent = new Intent(app, FlashActivity.class);
        if (packageName != null) {
            intent.putExtra("ext_package_name", packageName);
        }
        return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
    }

    /**
     * Returns whichever fragment currently fills the flash container, which tells a cover apart
     * from the lock.
     */
    private static Fragment cover(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.flFlashContainer);
    }

    /**
     * Leaving shows up as a started intent in CATEGORY_HOME together with the activity finishing.
     */
    private static void assertLeftToHome(Activity activity) {
        LockTest.idle(100);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFakeCoverTurnsOnOnlyByALongPressOnWait() {
        PreferenceFragment settings = openSettings();
        SwitchPreference fakeCover = (SwitchPreference) settings.findPreference(app.getString(R.string.pref_fake_cover_key));

        // A plain tap leaves the switch and the stored setting off and opens a dialog instead.
        click(settings, R.string.pref_fake_cover_key);
        assertFalse(fakeCover.isChecked());
        assertFalse(preferences.isFakeCoverEnabled());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A long press on the dialog's negative button is what turns the setting on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performLongClick();
        assertTrue(fakeCover.isChecked());
        assertTrue(preferences.isFakeCoverEnabled());
    }

    @Test
    public void changeAppIconSwitchesTheLauncherIcon() {
        // One click enables the LauncherClock component, disables LauncherNormal, stores icon type
        // 1 and gives the lock screen the clock icon.
        click(openSettings(), R.string.pref_change_app_icon_key);

        PackageManager packageManager = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(
                new ComponentName(app, "com.pritelor.locker.activity.LauncherClock")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packageManager.getComponentEnabledSetting(
                new ComponentName(app, "com.pritelor.locker.activity.LauncherNormal")));
        assertEquals(1, preferences.getAppIconType());
        ImageView icon = (ImageView) lockFor(null).findViewById(R.id.ivAppIcon);
        assertEquals(R.mipmap.ic_launcher_clock, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stealthModeDrawsNoPath() {
        // The same diagonal that draws red pixels in LockTest draws none once stealth mode is on.
        preferences.edit().putBoolean(app.getString(R.string.pref_stealth_mode_key), true).apply();
        PatternView grid = (PatternView) lockFor(null).findViewById(R.id.flpPVLockPattern);
        Touch.drawPattern(grid, 0, 4, 8);
        assertEquals(0, Touch.pixels(grid, Color.RED));
    }

    @Test
    public void theNotRespondingCoverLeadsToTheLockOrLeaves() {
        // With only the switch set, the cover is the "isn't responding" dialog, titled with the
        // app name from the database.
        preferences.edit().putBoolean("pref_fake_cover_key", true).apply();
        FlashActivity activity = lockFor("com.mail");
        assertTrue(cover(activity) instanceof UnfortunatelyStoppedFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("'Mail' isn't responding", shadowOf(dialog).getTitle().toString());
        // A long press on the negative button opens the pattern lock, while a plain click on the
        // positive button leaves to the home screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performLongClick();
        LockTest.idle(100);
        assertTrue(cover(activity) instanceof PatternLockFragment);

        activity = lockFor("com.mail");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertLeftToHome(activity);
    }

    @Test
    public void theFakeCallLeadsToTheLockOrLeaves() {
        // Cover type "1" selects the fake call screen instead of the dialog.
        preferences.edit().putBoolean("pref_fake_cover_key", true).putString("pref_fake_cover_type_key", "1").apply();
        FlashActivity activity = lockFor("com.mail");
        assertTrue(cover(activity) instanceof FakeCallFragment);
        // Three taps on the message icon reveal the pattern lock.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.ivFakeCallMessage).performClick();
        }
        LockTest.idle(100);
        assertTrue(cover(activity) instanceof PatternLockFragment);

        activity = lockFor("com.mail");
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the call button is enough to leave; no ACTION_UP is sent.
        activity.findViewById(R.id.ivFakeCallFab).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertLeftToHome(activity);
    }
}
