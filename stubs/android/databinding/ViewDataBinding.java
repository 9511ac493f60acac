/*
 * Stand-in for the data-binding runtime's binding base. No data-binding runtime is served.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /**
     * Fills one slot a view: slot 0 the root, a view tagged "binding_N" slot N, a view whose id
     * viewsWithIds keys the slot that it names.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int count,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] views = new Object[count];
        views[0] = root;
        collect(root, views, viewsWithIds);
        return views;
    }

    private static void collect(View parent, Object[] views, SparseIntArray viewsWithIds) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            Object tag = view.getTag();
            int slot = -1;
            if (tag instanceof String && ((String) tag).startsWith("binding_")) {
                slot = Integer.parseInt(((String) tag).substring("binding_".length()));
            } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
                slot = viewsWithIds.get(view.getId(), -1);
            }
            if (slot >= 0 && views[slot] == null) {
                views[slot] = view;
            }
            collect(view, views, viewsWithIds);
        }
    }

    /** Marks the root as bound to this binding. */
    protected void setRootTag(View root) {
        root.setTag(this);
    }

    /** Runs the pending bindings. */
    public void executePendingBindings() {
        executeBindings();
    }

    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** The included layouts of a binding; none of the project's layouts includes one. */
    public static class IncludedLayouts {
    }
}
