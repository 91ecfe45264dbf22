// Stand-in for the DataBindingComponent interface that data binding generates per app: it would hold
// getters for instance binding adapters, and this app has none.
package androidx.databinding;

public interface DataBindingComponent {
}
