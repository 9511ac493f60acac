/*
 * Runs AlarmReceiver directly and checks the lock intent, the rescheduling and the 30 s window,
 * then unlocks a locked app with the right pattern. Preferences come from the test application,
 * and alarm() returns the activity its run started, or null.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.pritelor.locker.activity.FlashActivity;
import com.pritelor.locker.extra.AlarmReceiver;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.pattren.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);

    private Intent alarm() {
        new AlarmReceiver().onReceive(app, new Intent());
        // Reading the next started activity consumes it, so each call sees only what its own run
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAlarmLocksALockedAppInFront() {
        long now = System.currentTimeMillis();
        // com.clock was used 5 s earlier, so com.mail is the newest entry and counts as the app in
        // front.
        AppListTest.addUsage("com.clock", now - 5000);
        AppListTest.addUsage("com.mail", now);
        preferences.setPackageLocked("com.mail", true);

        Intent lock = alarm();
        assertEquals(FlashActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.mail", lock.getStringExtra("ext_package_name"));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertNotNull(alarms.getNextScheduledAlarm());

        // Unlocked less than 30 s ago: no lock, and the unlock time is renewed.
        preferences.edit().putLong("com.mailpref_key_unlocked_at", now - 20000).apply();
        // With the last unlock written 20 s back, inside the window since 20000 < 30000, the run
        // starts nothing.
        assertNull(alarm());
        // Renewed to the current time, hence at least now.
        assertTrue(preferences.getUnlockedAt("com.mail") >= now);

        preferences.setPackageLocked("com.mail", false);
        assertNull(alarm());
    }

    @Test
    public void theRightPatternUncoversTheLockedApp() {
        LockTest.savePattern(app);
        FlashActivity lock = Robolectric.buildActivity(FlashActivity.class,
                new Intent(app, FlashActivity.class).putExtra("ext_package_name", "com.mail")).setup().get();
        long before = System.currentTimeMillis();

        // Success needs the drawn cells to match the pattern LockTest.savePattern stored.
        Touch.drawPattern((PatternView) lock.findViewById(R.id.flpPVLockPattern), 0, 1, 2, 5);
        assertTrue(preferences.getUnlockedAt("com.mail") >= before);
        assertTrue(lock.isFinishing());
        // With a package extra, success starts no HomeActivity.
        assertNull(shadowOf(lock).getNextStartedActivity());
    }
}
