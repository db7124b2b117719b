// Stand-in for a play-services-measurement flag group implementation (not served).
package transport.runtime;

public final class ServiceImpl implements ServiceType {
}
