/*
 * Holds the six views shared by both lock pattern layouts as public final fields, so callers can
 * work with either layout through this one type. Subclasses map the views and pass them up through
 * the constructor.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.locker.pattren.PatternView;

public abstract class LockPatternBindingBase extends ViewDataBinding {

    // views
    public final TextView errorText;
    public final PatternView patternView;
    public final ImageView appIcon;
    public final ImageView backgroundRays;
    public final ImageView fingerPrintIcon;
    public final TextView setUnlockMessage;

    /**
     * Each argument is stored as given, with no null check. localFieldCount goes straight to
     * ViewDataBinding, and the subclasses here pass 0.
     */
    protected LockPatternBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView errorText,
            PatternView patternView, ImageView appIcon, ImageView backgroundRays,
            ImageView fingerPrintIcon, TextView setUnlockMessage) {
        super(bindingComponent, root, localFieldCount);
        this.errorText = errorText;
        this.patternView = patternView;
        this.appIcon = appIcon;
        this.backgroundRays = backgroundRays;
        this.fingerPrintIcon = fingerPrintIcon;
        this.setUnlockMessage = setUnlockMessage;
    }
}
