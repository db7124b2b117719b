// Stand-in for play-services-measurement's phenotype flag (not served): reads the flag's value.
package transport.runtime;

public interface FlagValue<T> {
    T get();
}
