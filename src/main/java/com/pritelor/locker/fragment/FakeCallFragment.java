/*
 * Shows an animated fake incoming-call screen whose controls report unlock attempts to the host
 * through FakeCallListener. onCreateView starts a looping animation set that moves the call button
 * and fades the answer and reject labels in opposite phase. Pressing down on the call button
 * reports onUnlockTriggered(false) and stops the animation. Three taps on the message icon within
 * a window opened by the first tap report onUnlockTriggered(true). onDestroy cancels the animation
 * if it is still running.
 */
package com.pritelor.locker.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.FakeCallFragmentBinding;

public class FakeCallFragment extends Fragment {


    private FakeCallListener listener;
    FakeCallFragmentBinding binding;
    AnimatorSet animatorSet;
    /**
     * Taps on the message icon in the current series; resetTapRunnable sets it back to 0.
     */
    int tapCount = 0;
    Runnable resetTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FakeCallListener) {
            listener = (FakeCallListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fake_call, container, false);


        // With INFINITE repeats in REVERSE mode, each animator swings back and forth between its
        // two values, here a 100-pixel vertical move.
        ObjectAnimator animatorFab = ObjectAnimator.ofFloat(binding.fakeCallFab, "translationY", 0f, 100f);
        animatorFab.setRepeatCount(ObjectAnimator.INFINITE);
        animatorFab.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator animatorAnswer = ObjectAnimator.ofFloat(binding.fakeCallAnswerText, "alpha", 1f, 0.2f);
        animatorAnswer.setRepeatCount(ObjectAnimator.INFINITE);
        animatorAnswer.setRepeatMode(ObjectAnimator.REVERSE);
        // Runs from 0.2 to 1 while the answer label runs from 1 to 0.2, so one label brightens as
        // the other dims.
        ObjectAnimator animatorReject = ObjectAnimator.ofFloat(binding.fakeCallRejectText, "alpha", 0.2f, 1f);
        animatorReject.setRepeatCount(ObjectAnimator.INFINITE);
        animatorReject.setRepeatMode(ObjectAnimator.REVERSE);

        animatorSet = new AnimatorSet();
        animatorSet.play(animatorFab).with(animatorAnswer).with(animatorReject);
        // The duration applies to each child, so every half swing takes 1500 ms.
        animatorSet.setDuration(1500);
        animatorSet.start();

        binding.fakeCallFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is consumed; returning false for other actions lets them pass
                // on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onUnlockTriggered(false);
                        // The animation is stopped only when a listener received the event.
                        if (animatorSet != null) {
                            animatorSet.cancel();
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        binding.fakeCallMessageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a series schedules the reset 5000 ms later, so the window runs
                // from the first tap. Taps at 0 s, 2 s and 4 s reach 3 and unlock. Taps at 0 s, 3
                // s and 6 s do not: the count returns to 0 at 5 s, and the 6 s tap starts a new
                // series.
                if (tapCount == 0) {
                    new Handler().postDelayed(resetTapRunnable, 5000);
                }
                tapCount++;
                // Equality fires once per series; a fourth tap in the same window makes 4 and
                // reports nothing.
                if (tapCount == 3) {
                    if (listener != null) {
                        listener.onUnlockTriggered(true);
                    }
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        // Stops the infinite animators so they do not keep running after the fragment is
        // destroyed.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.onDestroy();
    }

    public interface FakeCallListener {
        void onUnlockTriggered(boolean isTripleTapUnlock);
    }
}
