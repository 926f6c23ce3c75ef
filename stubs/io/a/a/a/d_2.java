// Stand-in for Fabric (obfuscated name); a(Context, Kit...) is Fabric.with. The stand-in's kits
// work without being started, so there is nothing to do.
package io.a.a.a;

import android.content.Context;

public final class d_2 {
    public static void a(Context context, i... kits) {
    }
}
