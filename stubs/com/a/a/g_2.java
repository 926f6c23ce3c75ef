// Stand-in for EasyAndroidAnimations' Animation: a() runs it, and listener d is called at its end.
package com.a.a;

public abstract class g_2 {

    public b_2 d;

    public abstract void a();
}
