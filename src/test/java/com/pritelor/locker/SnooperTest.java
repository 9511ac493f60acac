/*
 * Tests the snooper feature, in which a wrong pattern on the lock takes a front-camera picture.
 * HomeActivity opens on the picture list when a new picture has been marked, and its rows show,
 * share and delete pictures. Pictures live in a Snooper folder under the external files directory,
 * which setUp points at a new temporary directory for each test. The preference read by
 * getSnooperSnap holds the path of the latest picture and is emptied once the home screen has
 * shown it. The last test sets it to a non-path value to reach the list with no pictures and the
 * camera permission not granted.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pritelor.locker.activity.FlashActivity;
import com.pritelor.locker.activity.HomeActivity;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.fragment.SnooperSnapFragment;
import com.pritelor.locker.pattren.PatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SnooperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);

    @Before
    public void setUp() throws Exception {
        // The fragment splits a picture's whole path at "_"; Robolectric's own folder has one.
        Field filesDir = ShadowEnvironment.class.getDeclaredField("EXTERNAL_FILES_DIR");
        filesDir.setAccessible(true);
        // A separate temporary directory per test keeps one test's pictures out of the next.
        filesDir.set(null, Files.createTempDirectory("snooper"));
        LockTest.savePattern(app);
        AppListTest.install("Mail", "com.mail");
    }

    @After
    public void closeDatabase() throws Exception {
        LockTest.closeDatabase();
    }

    /**
     * listFiles returns null when the folder does not exist yet, which counts here as no pictures.
     */
    private File[] snaps() {
        File[] snaps = new File(app.getExternalFilesDir(null), "Snooper").listFiles();
        return snaps != null ? snaps : new File[0];
    }

    /**
     * The short idle lets the home screen's posted fragment switch run before the container is
     * checked.
     */
    private Activity openHome() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LockTest.idle(100);
        return home;
    }

    @Test
    public void aWrongPatternTakesAPictureAndHomeOpensOnIt() {
        // Registers a front-facing camera at id 0; together with the two permissions and the
        // enabled setting, this lets the wrong pattern below take a picture.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preferences.edit().putBoolean(app.getString(R.string.pref_key_snooper_snap), true).apply();
        FlashActivity lock = Robolectric.buildActivity(FlashActivity.class,
                new Intent(app, FlashActivity.class).putExtra("ext_package_name", "com.mail")).setup().get();

        // After the wrong diagonal, exactly one file exists, named as snap_<package>_<digits>.jpg,
        // and its absolute path is stored as the latest picture.
        Touch.drawPattern((PatternView) lock.findViewById(R.id.flpPVLockPattern), 0, 4, 8);
        assertEquals(1, snaps().length);
        assertTrue(snaps()[0].getName().matches("snap_com\\.mail_\\d+\\.jpg"));
        assertEquals(snaps()[0].getAbsolutePath(), preferences.getSnooperSnap());

        Activity home = openHome();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.flHomeContainer) instanceof SnooperSnapFragment);
        // Opening home consumes the marker, so the preference is empty afterwards.
        assertEquals("", preferences.getSnooperSnap());
    }

    @Test
    public void thePicturesAreListedSharedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File snapDir = new File(app.getExternalFilesDir(null), "Snooper");
        snapDir.mkdirs();
        // The file is named the same way a capture names it and timestamped now, so its row reads
        // "Today"; it can be empty because the checks never decode the image.
        File snap = new File(snapDir, "snap_com.mail_" + System.currentTimeMillis() + ".jpg");
        Files.write(snap.toPath(), new byte[0]);
        preferences.setSnooperSnap(snap.getAbsolutePath());
        Activity home = openHome();

        GridView grid = (GridView) home.findViewById(R.id.lvSnapImages);
        View row = grid.getChildAt(0);
        // The app name shown, Mail, comes from the package part of the file name, com.mail, looked
        // up in the installed apps.
        assertEquals("Mail", ((TextView) row.findViewById(R.id.tvSingleSnapAppName)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvSingleSnapTime)).getText().toString()
                .startsWith("Tried to break in Today at "));

        row.findViewById(R.id.ivSingleSnapShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI with a fixed path, not the picture file's own path.
        assertEquals("content://com.example.locker.provider/cache/share_snooper.png", picture.toString());

        // The delete menu item removes every picture file, empties the adapter and shows the empty
        // view.
        shadowOf(home).clickMenuItem(R.id.menu_item_snooper_snap_delete);
        assertEquals(0, snaps().length);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llEmptyView).getVisibility());
    }

    @Test
    public void withoutTheCameraTheButtonAsksForItAndAGrantTurnsTheSettingOn() {
        // Any non-empty value makes home open on the snooper list even though no such file exists.
        preferences.setSnooperSnap("marked");
        Activity home = openHome();
        View enable = home.findViewById(R.id.bEmptyView);
        assertEquals(View.VISIBLE, enable.getVisibility());

        enable.performClick();
        // Robolectric records the permission request as an activity started for result, with the
        // requested names in this extra.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // The result is passed to the fragment by hand with request code 101; with both entries
        // granted, the snooper setting turns on and the button is hidden.
        home.getFragmentManager().findFragmentById(R.id.flHomeContainer).onRequestPermissionsResult(101, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(preferences.getBoolean(app.getString(R.string.pref_key_snooper_snap), false));
        assertEquals(View.GONE, enable.getVisibility());
    }
}
