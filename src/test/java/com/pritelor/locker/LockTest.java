/*
 * Drives the locker's lock screens under Robolectric: a first run that sets the pattern, pattern
 * unlock in portrait and landscape, and fingerprint unlock with the switch between lock types. It
 * also holds static helpers that the other tests share. launchApp follows the app's hand-offs from
 * its launcher intent, savePattern stores a known four-cell pattern, closeDatabase drops the
 * database helper singleton, and idle advances the main looper so delayed UI work runs. Native
 * graphics mode lets the tests count rendered pixels to see whether a wrong pattern is shown in
 * red.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritelor.locker.activity.HomeActivity;
import com.pritelor.locker.data.generated.AppDatabaseHelper;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.pattren.PatternCodec;
import com.pritelor.locker.pattren.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Security;
import java.time.Duration;
import java.util.Arrays;

import keystore.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tests find the set-pattern grid here when no pattern is saved, and the lock grid after
     * savePattern.
     */
    static Activity launchApp() throws Exception {
        return StartApp.launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pritelor.locker"));
    }

    /**
     * With Touch's numbering of row * 3 + column, the cells (0,0), (0,1), (0,2), (1,2) are 0, 1,
     * 2, 5, the sequence that the unlock tests draw.
     */
    static void savePattern(Context context) {
        AppPreferences.getInstance(context).savePatternHash(Arrays.asList(new PatternView.PatternCell(0, 0),
                new PatternView.PatternCell(0, 1), new PatternView.PatternCell(0, 2), new PatternView.PatternCell(1, 2)));
    }

    /** The database helper is a static singleton, which outlives Robolectric's reset between tests. */
    static void closeDatabase() throws Exception {
        Field instance = AppDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null check lets this run after tests that never opened the database.
        if (instance.get(null) != null) {
            ((AppDatabaseHelper) instance.get(null)).close();
            // Clearing the field means no later test reaches the closed helper through it.
            instance.set(null, null);
        }
    }

    static void idle(long millis) {
        // Robolectric's main looper is paused, so tasks posted with a delay run only when the
        // clock is moved; idle(1000) runs everything due within one second.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstRunSetsThePattern() throws Exception {
        Activity activity = launchApp();
        PatternView grid = activity.findViewById(R.id.pvSetPatternPView);
        TextView message = activity.findViewById(R.id.tvSetPatternMessage);

        // A three-cell pattern is rejected with the error text.
        Touch.drawPattern(grid, 0, 1, 2);
        assertEquals(app.getString(R.string.spa_error_draw_unlock_pattern), message.getText().toString());
        // The wait lets the grid leave its error state before the next draw.
        idle(1000);
        // The first accepted draw only asks for a repeat; the second identical draw saves it and
        // moves on to HomeActivity.
        Touch.drawPattern(grid, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.spa_draw_again_unlock_pattern), message.getText().toString());
        Touch.drawPattern(grid, 0, 1, 2, 5);

        assertEquals(PatternCodec.hashPattern(Arrays.asList(new PatternView.PatternCell(0, 0),
                new PatternView.PatternCell(0, 1), new PatternView.PatternCell(0, 2),
                new PatternView.PatternCell(1, 2))), UsageHelper.getStoredPatternHash(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePatternUnlocksTheLocker() throws Exception {
        savePattern(app);
        Activity activity = launchApp();
        PatternView grid = activity.findViewById(R.id.flpPVLockPattern);

        // The diagonal 0, 4, 8 is not the saved pattern, so a toast appears and the path is drawn
        // in red until the one-second reset clears it.
        Touch.drawPattern(grid, 0, 4, 8);
        assertEquals(app.getString(R.string.pl_wrong_pattern), ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, Touch.pixels(grid, Color.RED));
        idle(1000);
        assertEquals(0, Touch.pixels(grid, Color.RED));

        // A pattern begun before the reset after a wrong one is due keeps its cells.
        Touch.drawPattern(grid, 0, 4, 8);
        long downTime = SystemClock.uptimeMillis();
        Touch.send(grid, downTime, MotionEvent.ACTION_DOWN, 0);
        Touch.send(grid, downTime, MotionEvent.ACTION_MOVE, 1);
        // The reset due after the wrong draw fires here, while the finger is still down; the
        // unlock that follows shows that cells 0 and 1 drawn before it were kept.
        idle(1000);
        Touch.send(grid, downTime, MotionEvent.ACTION_MOVE, 2);
        Touch.send(grid, downTime, MotionEvent.ACTION_MOVE, 5);
        Touch.send(grid, downTime, MotionEvent.ACTION_UP, 5);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeLockUnlocksToo() throws Exception {
        savePattern(app);
        Activity activity = launchApp();
        Touch.drawPattern((PatternView) activity.findViewById(R.id.flpPVLockPattern), 0, 1, 2, 5);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFingerprintUnlocksAndTheSwitchChangesTheLockType() throws Exception {
        // Registers a provider named AndroidKeyStore so that key store lookups succeed under the
        // JVM; the finally block removes it by that name so other tests do not see it.
        Security.addProvider(new AndroidKeyStoreStandIn());
        try {
            // Hardware, enrolled prints, a secure keyguard and the permission are all set, so the
            // lock opens in fingerprint mode with the pattern grid hidden.
            ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
            fingerprints.setIsHardwareDetected(true);
            fingerprints.setHasEnrolledFingerprints(true);
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
            savePattern(app);
            Activity activity = launchApp();
            View grid = activity.findViewById(R.id.pvLockPattern);
            View fingerprintIcon = activity.findViewById(R.id.ivLockFingerPrintIcon);
            assertEquals(View.GONE, grid.getVisibility());

            // Each click flips the lock type stored in preferences: 1 shows the grid, 0 shows the
            // fingerprint icon.
            activity.findViewById(R.id.ivButtonLockSwitch).performClick();
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals(View.GONE, fingerprintIcon.getVisibility());
            assertEquals(1, AppPreferences.getInstance(app).getLockType());
            activity.findViewById(R.id.ivButtonLockSwitch).performClick();
            assertEquals(View.VISIBLE, fingerprintIcon.getVisibility());
            assertEquals(0, AppPreferences.getInstance(app).getLockType());

            // Simulates a successful fingerprint, which has to reach HomeActivity the same way a
            // correct pattern does.
            fingerprints.authenticationSucceeds();
            assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }
}
