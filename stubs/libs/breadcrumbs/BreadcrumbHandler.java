// Stand-in for the crash reporter's breadcrumb handler (library not served).
package breadcrumbs;

public interface BreadcrumbHandler {
}
