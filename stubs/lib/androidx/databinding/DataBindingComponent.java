// Stand-in for the androidx data-binding runtime (DataBindingComponent). This app declares no
// instance binding adapters, so the component only travels from DataBindingUtil to the bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
