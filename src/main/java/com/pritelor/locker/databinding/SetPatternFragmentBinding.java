/*
 * Binds the set-pattern layout's message text, pattern view and status button to typed fields.
 * mapBindings fills four slots from the id table, slot 0 being the root container. The constructor
 * casts them, clears that container's tag, registers the binding on the root and calls
 * invalidateAll. bind rejects any view whose tag is not this layout's name before constructing
 * anything, so a wrong view fails with a RuntimeException rather than a ClassCastException.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.locker.pattren.PatternView;

public class SetPatternFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.tvSetPatternMessage, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.pvSetPatternPView, 2);
        sViewsWithIds.put(com.pritelor.locker.R.id.bSetPatternStatus, 3);
    }
    // views
    public final Button setPatternStatusButton;
    private final LinearLayout rootContainer;
    public final PatternView patternView;
    public final TextView setPatternMessage;

    public SetPatternFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots follow the id table: message text 1, pattern view 2, status button 3, with the
        // root container at 0, so the array size is 3 + 1 = 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.setPatternStatusButton = (Button) bindings[3];
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.patternView = (PatternView) bindings[2];
        this.setPatternMessage = (TextView) bindings[1];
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

    public static SetPatternFragmentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_set_pattern_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SetPatternFragmentBinding(bindingComponent, view);
    }
    /**
     * Set after super(...) returns. The constructor's invalidateAll then narrows it to 0x1, and
     * executeBindings() clears it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so hasPendingBindings returns false from
        // here until invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
