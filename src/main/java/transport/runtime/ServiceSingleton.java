package transport.runtime;

import support.Support;

public final class ServiceSingleton implements ValueSupplier {
    public static final ServiceSingleton INSTANCE = new ServiceSingleton();
    public final ValueSupplier<ServiceType> provider;

    public ServiceSingleton() {
        ServiceImpl impl = new ServiceImpl();
        SupplierAdapter adapter = new SupplierAdapter<>(impl);
        this.provider = Support.memoize(adapter);
    }

    public final Object get() {
        return (ServiceType) this.provider.get();
    }
}
