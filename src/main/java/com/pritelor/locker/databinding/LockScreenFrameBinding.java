/*
 * Binds the FrameLayout-rooted lock screen layout, which adds a lock switch image to the lock
 * pattern views. The public constructor runs mapBindings in the this(...) argument so the base
 * constructor can receive all seven views. The private constructor stores slot 0 as the root
 * container, clears its tag, registers the binding on the root and calls invalidateAll, which sets
 * one dirty bit and runs executeBindings to clear it.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class LockScreenFrameBinding extends LockScreenBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.ivBackGroundRays, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivAppIcon, 2);
        sViewsWithIds.put(com.pritelor.locker.R.id.errorText, 3);
        sViewsWithIds.put(com.pritelor.locker.R.id.pvLockPattern, 4);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivLockFingerPrintIcon, 5);
        sViewsWithIds.put(com.pritelor.locker.R.id.tvSetUnlockMessage, 6);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivButtonLockSwitch, 7);
    }
    // views
    private final FrameLayout rootContainer;

    public LockScreenFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LockScreenFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base-constructor order, traced against the id table: error text 3, app icon 2, rays 1,
        // lock switch 7, fingerprint 5, pattern view 4, unlock message 6. The four ImageView slots
        // are only checked by type, so a wrong index among them would still compile and run.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (com.pritelor.locker.pattren.PatternView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        executePendingBindings();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
