// Stand-in for the crash reporter's deferred analytics proxy (library not served): the fields the
// shrunk callback fills once analytics is available.
package c5;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<f5.a_2> d = new ArrayList<>();
    public Object c;
    public Object b;
}
