// Stand-in for EasyAndroidAnimations' AnimationListener: a() is called when an animation ends.
package com.a.a;

public interface b_2 {

    void a();
}
