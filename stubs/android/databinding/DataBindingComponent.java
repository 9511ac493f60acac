/*
 * Stand-in for the data-binding runtime's component type. No data-binding runtime is served.
 */
package android.databinding;

public interface DataBindingComponent {
}
