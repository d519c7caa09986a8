/* Stand-in for the AndroidX data-binding runtime (not served): no binding adapters need a component. */
package androidx.databinding;

public interface DataBindingComponent {
}
