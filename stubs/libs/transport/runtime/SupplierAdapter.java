// Stand-in for the Guava Suppliers.ofInstance shaded into play-services-measurement (not served): always yields the instance.
package transport.runtime;

public final class SupplierAdapter<T> implements ValueSupplier<T> {
    private final T instance;

    public SupplierAdapter(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
