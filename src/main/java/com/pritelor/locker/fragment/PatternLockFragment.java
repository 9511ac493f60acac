/*
 * Pattern-only lock screen that shows the locked app's icon or a fallback, starts a rotating
 * background and checks each completed pattern against the stored one through UsageHelper. The
 * fragment is its own PatternView listener. A match reports onResult with an empty message and
 * true. A mismatch reports the wrong-pattern text with false, marks the drawing Wrong and clears
 * it after one second unless a new stroke starts first. The host, attached in onAttach and dropped
 * in onDetach, receives results through PatternLockListener.
 */
package com.pritelor.locker.fragment;

import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.LockPatternBindingBase;
import com.pritelor.locker.extra.AppPreferences;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.pattren.PatternView;

import java.util.List;

public class PatternLockFragment extends Fragment implements PatternView.PatternListener {

    LockPatternBindingBase binding;
    private PatternLockListener listener;
    String packageName = "";

    public PatternLockFragment() {
        // Required empty public constructor
    }

    /**
     * An empty or null name makes onCreateView use the fallback icon chosen by the stored icon
     * type.
     */
    public static PatternLockFragment newInstance(String packageName) {
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle args = new Bundle();
        args.putString("ext_package_name", packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lock_pattern, container, false);

        Bundle bundle = getArguments();
        // The argument is used only when present and non-empty; otherwise the icon type preference
        // decides.
        if (bundle != null && bundle.getString("ext_package_name") != null && !bundle.getString("ext_package_name").isEmpty()) {
            packageName = bundle.getString("ext_package_name");
            try {
                if (getActivity() != null) {
                    Drawable appIcon = getActivity().getPackageManager().getApplicationIcon(packageName);
                    binding.appIcon.setImageDrawable(appIcon);
                }
            } catch (Exception e) {
                // Failures such as an uninstalled package are printed, and the layout's default
                // icon stays.
                e.printStackTrace();
            }
        } else {
            if (AppPreferences.getInstance(getActivity()).getAppIconType() == 0) {
                // Converts 12 dp to whole pixels: density 3.0 gives 36.5, which is cast to 36.
                int px = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
                binding.appIcon.setPadding(px, px, px, px);
            } else {
                binding.appIcon.setImageResource(R.mipmap.ic_launcher_clock);
            }
        }

        if (getActivity() != null) {
            Animation aniRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotator);
            aniRotate.setFillAfter(true);
            binding.backgroundRays.startAnimation(aniRotate);
        }

        // The stealth setting is read once, when the view is created.
        binding.patternView.setInStealthMode(AppPreferences.isStealthModeEnabled(getActivity()));
        binding.patternView.setOnPatternListener(this);

        return binding.getRoot();
    }

    @Override
    public void onPatternStart() {
        // Cancels any pending clear so a new stroke is not wiped mid-drawing.
        cancelReset();
        binding.patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternCleared() {
        cancelReset();
    }

    @Override
    public void onPatternDetected(List<PatternView.PatternCell> pattern) {
        // Skipped once detached, since both the pattern check and the message need the activity.
        if (getActivity() != null) {
            if (UsageHelper.isPatternMatch(pattern, getActivity())) {
                if (listener != null) {
                    listener.onResult("", true);
                }
            } else {
                if (listener != null) {
                    listener.onResult(getString(R.string.pl_wrong_pattern), false);
                }
                binding.patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
                // The wrong pattern stays visible for one second before being cleared.
                scheduleReset();
            }
        }
    }

    protected void cancelReset() {
        binding.patternView.removeCallbacks(resetRunnable);
    }

    protected void scheduleReset() {
        cancelReset();
        // Removing first leaves at most one pending clear and restarts the 1000 ms delay.
        binding.patternView.postDelayed(resetRunnable, 1000);
    }

    /**
     * The same instance is posted and removed, which lets removeCallbacks find it.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            binding.patternView.clearPattern();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PatternLockListener) {
            listener = (PatternLockListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the result of a pattern attempt.
     */
    public interface PatternLockListener {
        /**
         * The message is empty when result is true and holds the wrong-pattern text when it is
         * false.
         */
        void onResult(String message, boolean result);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
