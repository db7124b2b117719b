// Stand-in for the crash reporter's blocking analytics event logger (library not served).
package e5;

import java.util.concurrent.TimeUnit;

public class c_2 {
    public c_2(f.r_2 logger, int timeout, TimeUnit unit) {
    }
}
