/*
 * Binds the fake call layout's two icons and two text views to typed fields. mapBindings fills a
 * five-slot array from the id table, slot 0 being the root container. The constructor casts each
 * slot into its field, clears the container's tag, registers the binding on the root and calls
 * invalidateAll. With no layout variables, the dirty-flag round trip only moves the flags from 0x1
 * to 0.
 */
package com.pritelor.locker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class FakeCallFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.pritelor.locker.R.id.tvFakeCallAnswer, 1);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivFakeCallFab, 2);
        sViewsWithIds.put(com.pritelor.locker.R.id.tvFakeCallReject, 3);
        sViewsWithIds.put(com.pritelor.locker.R.id.ivFakeCallMessage, 4);
    }
    // views
    public final ImageView fakeCallFab;
    public final ImageView fakeCallMessageIcon;
    private final FrameLayout rootContainer;
    public final TextView fakeCallAnswerText;
    public final TextView fakeCallRejectText;

    public FakeCallFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot numbers below must match the id table above: answer text is slot 1, fab slot 2,
        // reject text slot 3 and message icon slot 4. A mismatch between types throws
        // ClassCastException at the cast, and a swap between the two TextView or the two ImageView
        // slots would bind the wrong view without any error.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fakeCallFab = (ImageView) bindings[2];
        this.fakeCallMessageIcon = (ImageView) bindings[4];
        this.rootContainer = (FrameLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.fakeCallAnswerText = (TextView) bindings[1];
        this.fakeCallRejectText = (TextView) bindings[3];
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

    public static FakeCallFragmentBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_fake_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FakeCallFragmentBinding(bindingComponent, view);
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
