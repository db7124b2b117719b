// Stand-in for a play-services-measurement flag group interface (not served).
package transport.runtime;

public interface ProviderType {
}
