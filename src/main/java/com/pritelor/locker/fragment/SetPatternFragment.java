/*
 * Lets the user set a new unlock pattern in two steps. A first drawing of at least four cells is
 * stored, and a second drawing must match it before the host is told through
 * PatternConfirmListener. PatternView reports each drawing to onPatternDetected, which decides
 * between storing and confirming; the button throws away the stored pattern and starts over.
 * Clearing the grid and restoring the hint are delayed actions posted on the views, and each is
 * cancelled and reposted so only one of each is pending.
 */
package com.pritelor.locker.fragment;

import android.app.Fragment;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.locker.R;
import com.pritelor.locker.databinding.SetPatternFragmentBinding;
import com.pritelor.locker.extra.UsageHelper;
import com.pritelor.locker.pattren.PatternView;

import java.util.ArrayList;
import java.util.List;

public class SetPatternFragment extends Fragment implements View.OnClickListener, PatternView.OnPatternListener {
    SetPatternFragmentBinding binding;

    private PatternConfirmListener listener;

    List<PatternView.PatternCell> storedPattern;
    boolean awaitingConfirmation = false;
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            binding.patternView.clearPattern();
        }
    };
    private final Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            updateHint();
        }
    };

    @Override
    public void showCorrectPattern() {
        binding.patternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is preferred. A parent fragment is used only when the activity does
        // not implement the listener, and with neither the attach fails.
        if (context instanceof PatternConfirmListener) {
            listener = (PatternConfirmListener) context;
        } else if (getParentFragment() instanceof PatternConfirmListener) {
            listener = (PatternConfirmListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCellsChanged(List<PatternView.PatternCell> patternCells) {
    }

    @Override
    public void onClick(View view) {
        awaitingConfirmation = false;
        storedPattern = null;
        // The reset button is usable only while a first pattern is stored.
        binding.setPatternStatusButton.setEnabled(false);
        updateHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_set_pattern, container, false);
        binding.patternView.setOnPatternListener(this);
        binding.setPatternStatusButton.setEnabled(false);
        binding.setPatternStatusButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void updateHint() {
        // Before onAttach or after onDetach the listener is null and the hint is left unchanged.
        if (listener != null) {
            binding.setPatternMessage.setText(awaitingConfirmation ? getString(R.string.spa_draw_again_unlock_pattern) : getString(R.string.spa_draw_unlock_pattern));
        }
    }

    @Override
    public void onPatternCleared() {
        // A pending clear is dropped once the grid is already empty.
        cancelPendingClear();
    }

    @Override
    public void onPatternDetected(List<PatternView.PatternCell> patternCells) {
        // A stored pattern means this drawing is the confirmation. The match test is
        // UsageHelper.isSamePattern against the stored copy, and on a match the listener receives
        // the newly drawn cells.
        if (storedPattern != null) {
            // confirming a pattern
            if (UsageHelper.isSamePattern(patternCells, storedPattern)) {
                if (listener != null) {
                    listener.onPatternConfirmed(patternCells);
                }
            } else {
                // they don't match, set the error
                showError();
                scheduleClear();
            }
        } else if (awaitingConfirmation || patternCells.size() >= 4) {
            scheduleClear();
            binding.setPatternStatusButton.setEnabled(true);
            storedPattern = new ArrayList<>(patternCells);
            awaitingConfirmation = true;
            updateHint();
        } else {
            // not awaiting confirmation and fewer than 4 cells
            showError();
            scheduleClear();
        }
    }

    protected void cancelPendingClear() {
        binding.patternView.removeCallbacks(clearPatternRunnable);
    }

    protected void scheduleClear() {
        // Removing first keeps a single clear pending, so the grid empties one second after the
        // latest drawing rather than an earlier one.
        cancelPendingClear();
        binding.patternView.postDelayed(clearPatternRunnable, 1000);
    }

    public void showError() {
        binding.patternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        // Any earlier hint reset is dropped, so the error text stays for a full 1.5 seconds after
        // the latest error before updateHint restores the prompt.
        binding.setPatternMessage.removeCallbacks(resetHintRunnable);
        binding.setPatternMessage.setText(awaitingConfirmation ? getString(R.string.spa_error_draw_again_unlock_pattern) : getString(R.string.spa_error_draw_unlock_pattern));
        binding.setPatternMessage.postDelayed(resetHintRunnable, 1500);
    }

    public interface PatternConfirmListener {
        void onPatternConfirmed(List<PatternView.PatternCell> patternCells);
    }

}
