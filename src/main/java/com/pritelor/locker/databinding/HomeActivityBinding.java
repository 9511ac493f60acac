/*
 * Binds the home activity's drawer, coordinator, toolbar and navigation view to typed fields.
 * mapBindings fills four slots. The drawer at 0 and the coordinator at 1 have no id-table entries
 * and are located without it, and the constructor then clears their tags; toolbar and navigation
 * view come from the table at slots 2 and 3. After the casts the constructor registers the binding
 * on the root and calls invalidateAll, which marks the one dirty bit and executes it at once.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

public class HomeActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids start at slot 2 because slots 0 and 1 are taken by the drawer and coordinator
        // layouts; the array size 4 is the highest slot plus one.
        sViewsWithIds.put(com.pritelor.locker.R.id.toolbar, 2);
        sViewsWithIds.put(com.pritelor.locker.R.id.nav_view, 3);
    }
    // views
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    private final CoordinatorLayout coordinatorLayout;
    public final NavigationView navigationView;

    public HomeActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.navigationView = (NavigationView) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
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
            // The lock is released before executePendingBindings() runs, so it runs without this
            // object's monitor held.
            mDirtyFlags = 0x1L;
        }
        // Any other thread waiting in hasPendingBindings() or executeBindings() can take the lock
        // once the flag is set.
        executePendingBindings();
    }

    public static HomeActivityBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeActivityBinding(bindingComponent, view);
    }
    /**
     * The all-ones start value is replaced with 0x1 by invalidateAll in the constructor.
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
