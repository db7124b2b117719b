package transport.runtime;

import support.Support;

public final class ProviderSingleton implements ValueSupplier {
    public static final ProviderSingleton INSTANCE = new ProviderSingleton();
    public final ValueSupplier<ProviderType> provider;

    public ProviderSingleton() {
        ProviderImpl impl = new ProviderImpl();
        SupplierAdapter adapter = new SupplierAdapter<>(impl);
        this.provider = Support.memoize(adapter);
    }

    public final Object get() {
        return (ProviderType) this.provider.get();
    }
}
