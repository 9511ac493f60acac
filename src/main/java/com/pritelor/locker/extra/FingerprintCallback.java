/*
 * Runs a fingerprint scan and turns each framework callback into one listener call that carries a
 * message and a success flag. authenticate starts the scan only when USE_FINGERPRINT is granted.
 * Every callback goes through notifyListener, which does nothing when the listener is null.
 */
package com.pritelor.locker.extra;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.pritelor.locker.fragment.FingerPatternFragment;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;

    FingerPatternFragment.FingerPatternListener listener;

    public FingerprintCallback(Context context, FingerPatternFragment.FingerPatternListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate(FingerprintManager fingerprintManager,
                             CancellationSignal cancellationSignal, FingerprintManager.CryptoObject cryptoObject) {
        // Without the permission no scan starts, and the listener never gets a result.
        if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED) {
            // start listening for fingerprint scan
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }

    void notifyListener(String result, boolean success) {
        if (listener != null)
            listener.onResult(result, success);
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // A cancel error, such as one raised by the CancellationSignal, is not passed on, so
        // cancelling a scan does not show up as a failure.
        if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            notifyListener(errString.toString(), false);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        notifyListener("Fingerprint Authentication failed.", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        // Help hints, such as a partial read, go out with success false, although the framework
        // keeps scanning.
        notifyListener(helpString.toString(), false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        notifyListener("Fingerprint Authentication succeeded.", true);
    }
}
