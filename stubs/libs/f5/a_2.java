// Stand-in for the crash reporter's breadcrumb handler (library not served).
package f5;

public interface a_2 {
}
