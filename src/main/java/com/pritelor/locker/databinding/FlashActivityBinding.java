/*
 * Gives the flash activity layout's inner container and forget-password icon as typed fields. The
 * constructor asks mapBindings for three slots, the root container plus the two ids in the static
 * table. It casts them, clears the root container's tag, registers the binding on the root and
 * calls invalidateAll. That sets the only dirty bit and runs executeBindings at once, which zeroes
 * the flags so hasPendingBindings reports false afterward.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FlashActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.flFlashContainer, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivFlashForgetPassword, 2);
    }
    // views
    private final FrameLayout rootContainer;
    public final FrameLayout flashContainer;
    public final ImageView forgetPasswordIcon;

    public FlashActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flashContainer = (FrameLayout) bindings[1];
        this.forgetPasswordIcon = (ImageView) bindings[2];
        this.rootContainer = (FrameLayout) bindings[0];
        // Slot 0 has no entry in the id table; once the view is held, its tag is cleared, so that
        // view no longer carries a layout-name tag.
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

    public static FlashActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_flash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FlashActivityBinding(bindingComponent, view);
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
