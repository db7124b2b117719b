// Stand-in for the Guava Supplier shaded into play-services-measurement (not served).
package transport.runtime;

public interface ValueSupplier<T> {
    T get();
}
