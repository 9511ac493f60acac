/*
 * Wraps an inflated app list layout in typed view fields. The static id table tells mapBindings
 * which array slot each view with an id fills. The constructor casts those slots into fields,
 * clears the root container's tag, registers the binding on the root and calls invalidateAll.
 * invalidateAll sets one dirty bit and runs the pending bindings at once, and executeBindings only
 * takes and zeroes the flags under the lock, since the layout binds no variables.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class AppListFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings. Slot 0 is the root container, so the ids take slots 1 and
     * 2, and the array size passed to mapBindings is the highest slot plus one: 2 + 1 = 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.pbLoading, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.lvApps, 2);
    }
    // views
    public final ListView appList;
    private final FrameLayout rootContainer;
    public final ProgressBar loadingProgress;

    public AppListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appList = (ListView) bindings[2];
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set. executeBindings() resets the flags to 0, so this stays
        // false until invalidateAll runs again.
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

    public static AppListFragmentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_app_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppListFragmentBinding(bindingComponent, view);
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
