package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: the component that would hand binding
 * adapters to the bindings. The app's only data binding (ActivityEditwebsiteBindingImpl) uses
 * none, so it has no members.
 */
public interface DataBindingComponent {
}
