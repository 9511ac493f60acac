/*
 * Picks the setup step from whether a pattern hash is stored, and moves on to HomeActivity as soon
 * as that step is done. onResume also runs right after the first onCreate, so with a pattern saved
 * and usage stats already readable the activity goes straight to the list without showing
 * anything.
 */
package com.pritelor.locker.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.GeneralActivityBinding;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.fragment.AskUsagePermissionFragment;
import com.pritelor.locker.fragment.SetPatternFragment;
import com.pritelor.locker.pattren.PatternView;

import java.util.List;

/**
 * Sets the first pattern, or, once one is saved, asks for usage access.
 */
public class GeneralActivity extends AppCompatActivity implements SetPatternFragment.PatternConfirmListener {

    GeneralActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_general);
        // Only on first creation; a recreated activity gets its fragment back from the fragment
        // manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(binding.generalContainer.getId(), UsageHelper.getStoredPatternHash(this).isEmpty()
                            ? new SetPatternFragment() : new AskUsagePermissionFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system's settings with usage access: the app list is opened anew to read it.
        if (!UsageHelper.getStoredPatternHash(this).isEmpty() && !UsageHelper.queryRecentStats(this).isEmpty()) {
            // CLEAR_TOP clears activities above a HomeActivity already in the task, so returning
            // doesn't stack a second list.
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    @Override
    public void onPatternConfirmed(List<PatternView.PatternCell> patternCells) {
        // Saved before leaving, so FlashActivity's stored-hash check passes from now on.
        AppPreferences.getInstance(this).savePatternHash(patternCells);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
