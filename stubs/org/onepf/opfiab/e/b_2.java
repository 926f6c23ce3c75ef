// Stand-in for OPFIab's Configuration (obfuscated name) and its Builder (a_2): a the billing
// providers, b the listener. The stand-in answers each request at once, so stale requests (c)
// and recovery (d) do not arise.
package org.onepf.opfiab.e;

import java.util.LinkedHashSet;
import java.util.Set;

public final class b_2 {
    public final Set<org.onepf.opfiab.c.b_2> a;
    public final org.onepf.opfiab.d.c_2 b;

    public b_2(Set<org.onepf.opfiab.c.b_2> providers, org.onepf.opfiab.d.c_2 listener,
               boolean skipStaleRequests, boolean autoRecover) {
        this.a = providers;
        this.b = listener;
    }

    public static final class a_2 {
        public final Set<org.onepf.opfiab.c.b_2> a = new LinkedHashSet<>();
        public org.onepf.opfiab.d.c_2 b;
        public boolean c;
        public boolean d;
    }
}
