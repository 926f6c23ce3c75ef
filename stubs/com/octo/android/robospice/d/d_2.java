// Stand-in for RoboSpice's Persister: something that says which data classes it can cache.
package com.octo.android.robospice.d;

public interface d_2 {

    boolean a(Class<?> clazz);
}
