/*
 * Supplies one process-wide ServiceImpl. The instance is created when INSTANCE is built, and
 * memoization returns that same object from every get call.
 */
package transport.runtime;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ServiceSingleton implements Supplier<ServiceType> {
    public static final ServiceSingleton INSTANCE = new ServiceSingleton();
    public final Supplier<ServiceType> provider;

    public ServiceSingleton() {
        this.provider = Suppliers.memoize(Suppliers.ofInstance(new ServiceImpl()));
    }

    public final ServiceType get() {
        return this.provider.get();
    }
}
