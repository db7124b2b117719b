// Stand-in for the crash reporter's breadcrumb event receiver (library not served).
package h6;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public final List<f5.a_2> handlers = new ArrayList<>();

    public c_2(android.support.v4.media.a_2 unused) {
    }

    public void d(f5.a_2 handler) {
        handlers.add(handler);
    }
}
