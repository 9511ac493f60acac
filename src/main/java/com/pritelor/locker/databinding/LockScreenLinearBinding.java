/*
 * LinearLayout-rooted counterpart of the FrameLayout lock screen binding, with the same id table,
 * slots and base-constructor argument order. Views are mapped before the this(...) call completes
 * and passed up to the base. The root container from slot 0 is held privately with its tag
 * cleared, and invalidateAll then marks and executes the single dirty bit.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class LockScreenLinearBinding extends LockScreenBindingBase {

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
    private final LinearLayout rootContainer;

    public LockScreenLinearBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root container at 0 and the seven table ids at 1 through 7, with the
        // lock switch taking the last one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LockScreenLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (com.pritelor.locker.pattren.PatternView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.rootContainer = (LinearLayout) bindings[0];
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
        // The copy into dirtyFlags and the zeroing of the field happen in one locked step. A
        // concurrent invalidateAll therefore lands either before, and is cleared here, or after,
        // and stays pending.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
