/*
 * Stand-in for the data-binding runtime's component type (DataBindingComponent), under the
 * shortened name that the project's bindings use. No data-binding runtime is served.
 */
package android.a;

public interface d {
}
