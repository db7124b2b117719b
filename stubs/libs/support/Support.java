// Stand-in for the Guava Suppliers.memoize shaded into play-services-measurement (not served).
package support;

import transport.runtime.ValueSupplier;

public final class Support {

    private Support() {
    }

    // The returned supplier asks the delegate once, on its first get(), and keeps the value.
    public static <T> ValueSupplier<T> memoize(final ValueSupplier<T> delegate) {
        return new ValueSupplier<T>() {
            private boolean initialized;
            private T value;

            @Override
            public synchronized T get() {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
                return value;
            }
        };
    }
}
