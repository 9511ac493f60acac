/*
 * Same binding as the FrameLayout variant, but for a layout whose root container is a
 * LinearLayout; the id table and slot numbers are identical. mapBindings runs in the this(...)
 * argument so the views exist before the base constructor stores them. The private constructor
 * then handles the root container, registers the binding on the root and calls invalidateAll,
 * which runs executeBindings to clear the dirty flags.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class LockPatternLinearBinding extends LockPatternBindingBase {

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
    private final LinearLayout rootContainer;

    public LockPatternLinearBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root container at 0 plus the six ids from the static table at 1 through
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LockPatternLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.pritelor.locker.pattren.PatternView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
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
            // True until executeBindings() clears the flags. invalidateAll sets them again.
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        executePendingBindings();
    }

    /**
     * Set by its initializer only after super(...) returns, then narrowed to 0x1 by invalidateAll
     * and cleared to 0 when the bindings execute.
     */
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
