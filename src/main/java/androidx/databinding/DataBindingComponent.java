package androidx.databinding;

/**
 * Written by the data binding compiler for each app. Every binding adapter of this app is static,
 * so the component has no getters.
 */
public interface DataBindingComponent {
}
