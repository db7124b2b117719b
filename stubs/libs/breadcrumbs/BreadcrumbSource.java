// Stand-in for the crash reporter's breadcrumb source (library not served).
package breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
