// Stand-in for RoboSpice's RequestListener: told on the main thread of a request's result or failure.
package com.octo.android.robospice.f.b;

import com.octo.android.robospice.d.a.e_2;

public interface c_2<T> {

    void a(T result);

    void a(e_2 spiceException);
}
