/*
 * Supplies one process-wide ProviderImpl. The instance is created when INSTANCE is built, and
 * memoization returns that same object from every get call.
 */
package transport.runtime;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ProviderSingleton implements Supplier<ProviderType> {
    public static final ProviderSingleton INSTANCE = new ProviderSingleton();
    public final Supplier<ProviderType> provider;

    public ProviderSingleton() {
        this.provider = Suppliers.memoize(Suppliers.ofInstance(new ProviderImpl()));
    }

    public final ProviderType get() {
        return this.provider.get();
    }
}
