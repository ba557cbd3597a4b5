package androidx.databinding;

/**
 * What the data binding compiler generates: this app's layouts use no binding component methods.
 */
public interface DataBindingComponent {
}
