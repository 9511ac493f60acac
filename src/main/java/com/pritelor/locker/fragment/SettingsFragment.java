/*
 * Preference screen built from main_preferences that passes icon-change requests to the host and
 * guards turning on the fake cover switch. Clicking the change-icon preference calls
 * SettingsListener.onChangeIconRequested. Turning the fake cover switch on is refused, and a mock
 * not-responding dialog appears instead. Only a long press on its WAIT button stores true and
 * checks the switch; plain taps on either button just show a hint toast. Turning the switch off is
 * accepted directly.
 */
package com.pritelor.locker.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pritelor.locker.R;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private SettingsListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SettingsListener, otherwise attaching throws a RuntimeException.
        if (context instanceof SettingsListener) {
            listener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preferences);
        // Only these two preferences get listeners; others keep default behaviour.
        findPreference(getString(R.string.pref_change_app_icon_key)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.pref_fake_cover_key)).setOnPreferenceChangeListener(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(getString(R.string.pref_fake_cover_key))) {
            // Returning false rejects the change, so the switch stays off until the dialog's long
            // press sets it; turning it off returns true below.
            if ((Boolean) newValue) {
                showNotRespondingDialog();
                return false;
            }
        }
        return true;
    }

    private void showNotRespondingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so back presses and outside taps cannot close it; the null button
        // listeners are replaced in onShow.
        builder.setTitle("'App name' isn't responding")
                .setMessage("Do you want to close it?\n\n" +
                        "(*Long press on wait)\n\n")
                .setCancelable(false)
                .setPositiveButton("Ok", null)
                .setNegativeButton("WAIT", null);
        final AlertDialog dialog = builder.create();

        // The dialog's buttons exist only once it is shown, and replacing their click listeners
        // here also stops a tap from closing the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), "Nope, long press on wait...", Toast.LENGTH_SHORT).show();
                    }
                });

                Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getActivity(), "Nope, long press on wait...", Toast.LENGTH_SHORT).show();
                    }
                });
                no.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Toast.makeText(getActivity(), "Successful ", Toast.LENGTH_SHORT).show();
                        // Writes true straight to the shared preferences and checks the switch,
                        // bypassing onPreferenceChange, which would refuse true again.
                        SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
                        SwitchPreference switchPreference = (SwitchPreference) findPreference(getString(R.string.pref_fake_cover_key));
                        if(switchPreference != null && prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(getString(R.string.pref_fake_cover_key), true);
                            editor.apply();
                            switchPreference.setChecked(true);
                        }
                        // Closes the dialog, which is the only way out of it.
                        dialog.cancel();
                        return true;
                    }
                });
            }
        });

        dialog.show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.pref_change_app_icon_key))) {
            if (listener != null) {
                listener.onChangeIconRequested();
            }
        }
        // Returning false leaves the click to default handling as well.
        return false;
    }

    /**
     * Implemented by the host, which is told when the change-icon preference is clicked.
     */
    public interface SettingsListener {
        void onChangeIconRequested();
    }
}
