/*
 * Lock screen that unlocks either by fingerprint or by drawing a pattern, with a button to switch
 * between them; results go to the host through FingerPatternListener. onCreateView shows the
 * locked app's icon when a package name argument is given and starts the rotating background. It
 * wires the pattern view to check drawn patterns with UsageHelper, sets the visible mode from the
 * stored lock type and starts fingerprint authentication. Fingerprint setup runs createKey, then
 * initCipher, which share the keyStore and cipher fields. When every device check passes, a
 * FingerprintCallback built with the listener runs the authentication under a CancellationSignal
 * that onDestroy cancels.
 */
package com.pritelor.locker.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.LockScreenBindingBase;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.FingerprintCallback;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.pattren.PatternView;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerPatternFragment extends Fragment implements View.OnClickListener {

    LockScreenBindingBase binding;
    private FingerPatternListener listener;
    /**
     * Set only when fingerprint authentication starts; onDestroy cancels it so the sensor stops
     * listening.
     */
    CancellationSignal cancelSignal;
    private KeyStore keyStore;
    private Cipher cipher;
    String packageName = "";

    public FingerPatternFragment() {
        // Required empty public constructor
    }

    /**
     * An empty or null package name makes onCreateView fall back to the icon chosen by the stored
     * icon type.
     */
    public static FingerPatternFragment newInstance(String packageName) {
        FingerPatternFragment fragment = new FingerPatternFragment();
        Bundle args = new Bundle();
        args.putString("ext_package_name", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fp_and_pattern, container, false);

        Bundle bundle = getArguments();
        // The argument counts only when it is present and non-empty.
        if (bundle != null && bundle.getString("ext_package_name") != null && !bundle.getString("ext_package_name").isEmpty()) {
            packageName = bundle.getString("ext_package_name");
            try {
                if (getActivity() != null) {
                    Drawable appIcon = getActivity().getPackageManager().getApplicationIcon(packageName);
                    binding.appIcon.setImageDrawable(appIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AppPreferences.getInstance(getActivity()).getAppIconType() == 0) {
                // Converts 12 dp to pixels, rounding to nearest: at density 2.0, 12 × 2.0 + 0.5 =
                // 24.5 is cast to 24; at density 1.5, 18.5 gives 18.
                int px = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
                binding.appIcon.setPadding(px, px, px, px);
            } else {
                binding.appIcon.setImageResource(R.mipmap.ic_launcher_clock);
            }
        }

        if (getActivity() != null) {
            Animation aniRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotator);
            // Keeps the rotation's final transform once it ends.
            aniRotate.setFillAfter(true);
            binding.backgroundRays.startAnimation(aniRotate);
        }

        // Read once per view creation, so a changed setting applies the next time the view is
        // built.
        binding.patternView.setInStealthMode(AppPreferences.isStealthModeEnabled(getActivity()));
        binding.buttonLockSwitch.setOnClickListener(this);
        binding.patternView.setOnPatternListener(new PatternView.PatternListener() {
            @Override
            public void onPatternStart() {
                // A new stroke cancels any pending clear so it is not wiped while drawing, and
                // shows it in the Correct style.
                cancelReset();
                binding.patternView.setDisplayMode(PatternView.DisplayMode.Correct);
            }

            @Override
            public void onPatternCleared() {
                cancelReset();
            }

            @Override
            public void onPatternCellAdded(List<PatternView.PatternCell> pattern) {

            }

            @Override
            public void onPatternDetected(List<PatternView.PatternCell> pattern) {
                if (getActivity() != null) {
                    // A match reports an empty message with true. A mismatch reports the
                    // wrong-pattern text with false, shows the drawing as Wrong and clears it
                    // after one second.
                    if (UsageHelper.isPatternMatch(pattern, getActivity())) {
                        if (listener != null) {
                            listener.onResult("", true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(getString(R.string.pl_wrong_pattern), false);
                        }
                        binding.patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                        scheduleReset();
                    }
                }
            }
        });

        // Both run on every view creation, so fingerprint listening starts even when pattern mode
        // is the one shown.
        updateModeViews();
        startFingerprintAuth();

        return binding.getRoot();
    }

    /**
     * Checks run in order, and the first failure writes its message to errorText and stops: no
     * sensor, no USE_FINGERPRINT permission, no enrolled fingerprint, or no secure keyguard. Only
     * when all pass is the key created and the cipher initialized. If initCipher returns false,
     * nothing is shown and authentication does not start. These platform calls need API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startFingerprintAuth() {
        KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            binding.errorText.setText("Your Device does not have a Fingerprint Sensor");
        } else {
            if (getActivity().checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                binding.errorText.setText("Fingerprint authentication permission not enabled");
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                binding.errorText.setText("Register at least one fingerprint in Settings");
            } else if (!keyguardManager.isKeyguardSecure()) {
                binding.errorText.setText("Lock screen security not enabled in Settings");
            } else {
                // Generates the key under the finger_key alias that initCipher then reads.
                createKey();
                if (initCipher()) {
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                    // Kept in a field so onDestroy can cancel it.
                    cancelSignal = new CancellationSignal();
                    FingerprintCallback helper = new FingerprintCallback(getActivity(), listener);
                    helper.authenticate(fingerprintManager, cancelSignal, cryptoObject);
                }
            }
        }
    }

    /**
     * Initialize the {@link Cipher} instance with the created key in the
     * {@link #createKey()} method.
     *
     * @return {@code true} if initialization is successful, {@code false} if the key was
     * permanently invalidated or could not be loaded.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            // The transformation has to match the CBC block mode and PKCS7 padding the key was
            // built with in createKey.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            return false;
        }

        try {
            // The AndroidKeyStore is opened with load(null), taking no input stream.
            keyStore.load(null);
            SecretKey key = (SecretKey)
                    keyStore.getKey("finger_key", null);
            // The key requires user authentication, so the cipher becomes usable only through the
            // CryptoObject once a fingerprint is accepted.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
        }
        // Other keystore and key errors also end here with false.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Generate the key in this case AES
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
        }

        // The key can only be used after the user has authenticated
        KeyGenParameterSpec.Builder keyBuilder =
                new KeyGenParameterSpec.Builder(
                        "finger_key",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7);

        try {
            keyStore.load(null);
            keyGenerator.init(keyBuilder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException e) {
        }
    }

    protected void cancelReset() {
        // Posting and removing on the pattern view's own queue with the same Runnable instance is
        // what lets this undo a pending scheduleReset.
        binding.patternView.removeCallbacks(resetRunnable);
    }

    protected void scheduleReset() {
        // Cancelling first keeps a single clear pending and restarts the 1000 ms delay.
        cancelReset();
        binding.patternView.postDelayed(resetRunnable, 1000);
    }

    /**
     * Initialized at construction, so it exists before onCreateView wires the listeners that post
     * it; a single instance lets removeCallbacks match it.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            binding.patternView.clearPattern();
        }
    };

    /**
     * Lock type 0 shows the fingerprint icon with a pattern switch button; any other value shows
     * the pattern view with a fingerprint switch button. Running it from onCreateView and onResume
     * picks up a type changed elsewhere.
     */
    public void updateModeViews() {
        if (AppPreferences.getInstance(getActivity()).getLockType() == 0) {
            binding.patternView.setVisibility(View.GONE);
            binding.fingerPrintIcon.setVisibility(View.VISIBLE);
            binding.setUnlockMessage.setText(getString(R.string.scan_fingerprint_to_unlock));
            binding.buttonLockSwitch.setImageResource(R.drawable.ic_pattren_lock);
        } else {
            binding.patternView.setVisibility(View.VISIBLE);
            binding.fingerPrintIcon.setVisibility(View.GONE);
            binding.setUnlockMessage.setText(getString(R.string.draw_pattern_to_unlock));
            binding.buttonLockSwitch.setImageResource(R.drawable.ic_fingerprint_white_24dp);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FingerPatternListener) {
            listener = (FingerPatternListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        if (cancelSignal != null && !cancelSignal.isCanceled())
            cancelSignal.cancel();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        updateModeViews();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivButtonLockSwitch:
                // From fingerprint mode, pattern mode is offered only when a pattern hash is
                // stored; with an empty hash the tap does nothing. Switching back to fingerprint
                // is always allowed. Each switch saves the new type, so later screens open in it.
                if (AppPreferences.getInstance(getActivity()).getLockType() == 0) {
                    if (!UsageHelper.getStoredPatternHash(getActivity()).isEmpty()) {
                        binding.patternView.setVisibility(View.VISIBLE);
                        binding.fingerPrintIcon.setVisibility(View.GONE);
                        binding.setUnlockMessage.setText(getString(R.string.draw_pattern_to_unlock));
                        binding.buttonLockSwitch.setImageResource(R.drawable.ic_fingerprint_white_24dp);
                        AppPreferences.getInstance(getActivity()).setLockType(1);
                    }
                } else {
                    binding.patternView.setVisibility(View.GONE);
                    binding.fingerPrintIcon.setVisibility(View.VISIBLE);
                    binding.setUnlockMessage.setText(getString(R.string.scan_fingerprint_to_unlock));
                    binding.buttonLockSwitch.setImageResource(R.drawable.ic_pattren_lock);
                    AppPreferences.getInstance(getActivity()).setLockType(0);
                }
                break;
        }
    }

    /**
     * Receives an empty message with true on a pattern match, or the wrong-pattern text with
     * false; the same listener is also handed to FingerprintCallback.
     */
    public interface FingerPatternListener {
        void onResult(String message, boolean result);
    }
}
