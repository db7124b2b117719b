package transport.runtime;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ServiceSingleton implements Supplier {
    public static final ServiceSingleton INSTANCE = new ServiceSingleton();
    public final Supplier<ServiceType> provider;

    public ServiceSingleton() {
        ServiceImpl impl = new ServiceImpl();
        Supplier<ServiceType> adapter = Suppliers.ofInstance(impl);
        this.provider = Suppliers.memoize(adapter);
    }

    public final Object get() {
        return (ServiceType) this.provider.get();
    }
}
