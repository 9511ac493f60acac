/*
 * Exposes the usage-access permission layout's button as a typed field. The constructor has
 * mapBindings fill a two-slot array, with the root container in slot 0 and the button in slot 1
 * from the id table. It then clears the container's tag, registers the binding on the root and
 * calls invalidateAll, which sets the dirty bit and runs executeBindings straight away; that
 * method only reads and zeroes the flags under the lock.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AskUsagePermissionFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.bAllowUsageAccessPermission, 1);
    }
    // views
    public final Button allowUsageAccessButton;
    private final LinearLayout rootContainer;

    public AskUsagePermissionFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.allowUsageAccessButton = (Button) bindings[1];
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

    public static AskUsagePermissionFragmentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag matches this layout's name passes. A view with no tag also fails,
        // because equals on null is false, and the message then ends in null.
        if (!"layout/fragment_ask_usage_permision_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AskUsagePermissionFragmentBinding(bindingComponent, view);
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
