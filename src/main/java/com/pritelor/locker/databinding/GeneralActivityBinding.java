/*
 * Exposes the general activity layout's inner container and empty-state text view as typed fields.
 * The constructor maps three slots, the root container at 0 and then the two ids from the static
 * table, and casts them into fields. It then clears the root container's tag, registers the
 * binding on the root and calls invalidateAll. invalidateAll sets the single dirty bit under the
 * lock, releases it and runs the pending bindings, whose executeBindings zeroes the flags.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GeneralActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.flGeneralContainer, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.tvEmptyView, 2);
    }
    // views
    private final FrameLayout rootContainer;
    public final FrameLayout generalContainer;
    public final TextView emptyView;

    public GeneralActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.generalContainer = (FrameLayout) bindings[1];
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.emptyView = (TextView) bindings[2];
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

    public static GeneralActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_general_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeneralActivityBinding(bindingComponent, view);
    }
    /**
     * Starts at all ones when the field initializer runs right after super(...) returns. The
     * constructor's invalidateAll then overwrites it with 0x1, and executeBindings clears it to 0.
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
