/*
 * Binds the FrameLayout-rooted lock pattern layout. The public constructor runs mapBindings inside
 * the this(...) call, because the base constructor needs the six views before any statement can
 * run. The private constructor then casts slots 1 to 6 into the base fields, stores the root
 * container from slot 0, clears its tag, registers the binding on the root and calls
 * invalidateAll.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class LockPatternFrameBinding extends LockPatternBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.ivBackGroundRays, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivAppIcon, 2);
        sViewsWithIds.put(com.pritelor.locker.R.id.errorText, 3);
        sViewsWithIds.put(com.pritelor.locker.R.id.flpPVLockPattern, 4);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivLockFingerPrintIcon, 5);
        sViewsWithIds.put(com.pritelor.locker.R.id.tvSetUnlockMessage, 6);
    }
    // views
    private final FrameLayout rootContainer;

    public LockPatternFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LockPatternFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: error text is slot 3,
        // pattern view 4, app icon 2, rays 1, fingerprint icon 5 and unlock message 6, matching
        // the id table. Swapping two ImageView slots would compile and bind the wrong views.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.pritelor.locker.pattren.PatternView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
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
