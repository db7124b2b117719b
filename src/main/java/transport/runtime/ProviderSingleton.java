package transport.runtime;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ProviderSingleton implements Supplier {
    public static final ProviderSingleton INSTANCE = new ProviderSingleton();
    public final Supplier<ProviderType> provider;

    public ProviderSingleton() {
        ProviderImpl impl = new ProviderImpl();
        Supplier<ProviderType> adapter = Suppliers.ofInstance(impl);
        this.provider = Suppliers.memoize(adapter);
    }

    public final Object get() {
        return (ProviderType) this.provider.get();
    }
}
