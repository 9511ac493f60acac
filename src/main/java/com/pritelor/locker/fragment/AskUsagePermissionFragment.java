/*
 * Shows the usage access request and hands the user to the system settings; the fragment gets
 * nothing back, since GeneralActivity's onResume checks for access on return.
 */
package com.pritelor.locker.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.AskUsagePermissionFragmentBinding;

/**
 * Asks for usage access; its button opens the system's usage access settings.
 */
public class AskUsagePermissionFragment extends Fragment implements View.OnClickListener {

    AskUsagePermissionFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ask_usage_permision, container, false);
        binding.allowUsageAccessButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // The settings list opens with no package preselected.
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
