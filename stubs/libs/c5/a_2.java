// Stand-in for the crash reporter's deferred analytics proxy (library not served): the fields the
// callback fills once analytics is available.
package c5;

import breadcrumbs.BreadcrumbHandler;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<BreadcrumbHandler> d = new ArrayList<>();
    public Object c;
    public Object b;
}
