/*
 * Holds the seven views shared by both lock screen layouts as public final fields: the lock
 * pattern set plus a lock switch image. Either layout can then be used through this one type, and
 * subclasses map the views and pass them in through the constructor.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritelor.locker.pattren.PatternView;

public abstract class LockScreenBindingBase extends ViewDataBinding {

    // views
    public final TextView errorText;
    public final ImageView appIcon;
    public final ImageView backgroundRays;
    public final ImageView buttonLockSwitch;
    public final ImageView fingerPrintIcon;
    public final PatternView patternView;
    public final TextView setUnlockMessage;

    /**
     * Parameter order differs from the lock pattern base, with app icon before the pattern view,
     * so subclass calls must follow this list.
     */
    protected LockScreenBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView errorText,
            ImageView appIcon, ImageView backgroundRays, ImageView buttonLockSwitch,
            ImageView fingerPrintIcon, PatternView patternView, TextView setUnlockMessage) {
        super(bindingComponent, root, localFieldCount);
        this.errorText = errorText;
        this.appIcon = appIcon;
        this.backgroundRays = backgroundRays;
        this.buttonLockSwitch = buttonLockSwitch;
        this.fingerPrintIcon = fingerPrintIcon;
        this.patternView = patternView;
        this.setUnlockMessage = setUnlockMessage;
    }
}
