/*
 * Decides what each launch shows and acts on what the fragments report. Without a stored pattern
 * hash it hands off to GeneralActivity; otherwise it fills the flash container with a cover or the
 * lock, and the fragments report back through the listener methods. The packageName field is read
 * once from the intent, and the later steps branch on it: success records that package's unlock
 * time or opens HomeActivity, back goes home or acts normally, and intruder pictures are named
 * after it.
 */
package com.pritelor.locker.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.FlashActivityBinding;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.fragment.FakeCallFragment;
import com.pritelor.locker.fragment.FingerPatternFragment;
import com.pritelor.locker.fragment.PatternLockFragment;
import com.pritelor.locker.fragment.UnfortunatelyStoppedFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher and the lock screen. The "ext_package_name" extra names the locked app; without it
 * the lock guards the locker itself. A locked app may first get the fake cover.
 */
public class FlashActivity extends AppCompatActivity implements
        FingerPatternFragment.FingerPatternListener, PatternLockFragment.PatternLockListener,
        UnfortunatelyStoppedFragment.ErrorScreenListener, FakeCallFragment.FakeCallListener {

    /**
     * Set only after the pattern check, so it stays null when onCreate hands off to
     * GeneralActivity.
     */
    FlashActivityBinding binding;
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no pattern saved there is nothing to check against, so setup runs instead, and the
        // return skips the layout.
        if (UsageHelper.getStoredPatternHash(this).isEmpty()) {
            startActivity(new Intent(this, GeneralActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flash);
        packageName = getIntent().getStringExtra("ext_package_name");
        // On recreation the fragment manager restores the fragment already shown, so the choice is
        // made only on first creation and a restored cover isn't swapped for a fresh pick.
        if (savedInstanceState == null) {
            AppPreferences preferences = AppPreferences.getInstance(this);
            // Example: for "com.mail" with the cover on, a type of "1" gives the fake call, while
            // "0" or no stored value gives the stopped-app screen; the locker itself always goes
            // straight to the lock.
            if (packageName == null || !preferences.isFakeCoverEnabled()) {
                showLock();
            } else if ("1".equals(preferences.getStringValue("pref_fake_cover_type_key", "0"))) {
                show(new FakeCallFragment());
            } else {
                show(new UnfortunatelyStoppedFragment());
            }
        }
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(binding.flashContainer.getId(), fragment).commit();
    }

    private void showLock() {
        // With the hardware present the fingerprint-and-pattern lock is shown; a missing service
        // or sensor falls back to the pattern alone.
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        show(fingerprintManager != null && fingerprintManager.isHardwareDetected()
                ? FingerPatternFragment.newInstance(packageName) : PatternLockFragment.newInstance(packageName));
    }

    private void goHome() {
        // The home screen comes to the front and the lock finishes, so the user lands on the home
        // screen rather than in the locked app.
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onResult(String message, boolean result) {
        if (result) {
            if (packageName != null) {
                // AlarmReceiver compares this time with its 30 s window, so the next checks don't
                // bring the lock back at once.
                AppPreferences.getInstance(this).setUnlockedAt(packageName);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            takeSnooperSnap();
        }
    }

    /**
     * With intruder pictures on and the camera granted, the front camera takes a picture, kept as
     * Snooper/snap_<package>_<time in ms>.jpg under the external files folder.
     */
    private void takeSnooperSnap() {
        if (!AppPreferences.getInstance(this).getBoolean(getString(R.string.pref_key_snooper_snap), false)
                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first front-facing camera is used, and the return ends the search; with none,
        // no picture is taken.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // When the locker guards itself, its own package name goes into the file name.
                final String snapPackage = packageName != null ? packageName : getPackageName();
                Camera camera = Camera.open(id);
                try {
                    // takePicture needs a running preview, and a SurfaceTexture gives the preview
                    // a target without any view; if setting it fails, the trace is printed and the
                    // preview starts anyway.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                // The picture arrives later in the callback, which writes it and then releases the
                // camera whether or not the write failed.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        File snapDir = new File(getExternalFilesDir(null), "Snooper");
                        snapDir.mkdirs();
                        File snap = new File(snapDir, "snap_" + snapPackage + "_" + System.currentTimeMillis() + ".jpg");
                        try (FileOutputStream out = new FileOutputStream(snap)) {
                            out.write(data);
                            // The path is stored only after the bytes are written; HomeActivity
                            // opens on the intruder page while this value is non-empty.
                            AppPreferences.getInstance(FlashActivity.this).setSnooperSnap(snap.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        camera.release();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (packageName != null) {
            goHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The "isn't responding" cover's dialog: Ok leaves, a long press on WAIT shows the lock.
     */
    @Override
    public void onFragmentReady() {
        // Falls back to the raw package name when the package can't be found.
        CharSequence label = packageName;
        try {
            label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Not cancelable, so only the buttons close it; WAIT has no listener, and a plain tap just
        // dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("'" + label + "' isn't responding")
                .setMessage("Do you want to close it?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        goHome();
                    }
                })
                .setNegativeButton("WAIT", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The dialog's buttons exist only once it is shown, which is why the long-press
                // listener is set here.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        dialog.dismiss();
                        showLock();
                        return true;
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onUnlockTriggered(boolean isTripleTapUnlock) {
        if (isTripleTapUnlock) {
            // A triple tap leads to the real lock; any other unlock request sends the user home.
            showLock();
        } else {
            goHome();
        }
    }
}
