// Stand-in for RoboSpice's SpiceService: one per process (per application), holding the request
// processor (b) and through it the cache (b.d) that every SpiceManager of the process shares.
package com.octo.android.robospice;

import android.app.Application;

import com.octo.android.robospice.f.RequestProcessor;

public abstract class c_2 {

    private static c_2 current;

    public Application a;
    public RequestProcessor b;

    /**
     * Creates the cache manager of this service.
     */
    protected abstract com.octo.android.robospice.d.CacheManager a(Application application);

    /**
     * The service of the given class for the application, created on first use.
     */
    static synchronized c_2 a(Class<? extends c_2> serviceClass, Application application) {
        if (current == null || current.getClass() != serviceClass || current.a != application) {
            try {
                current = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            current.a = application;
            current.b = new RequestProcessor(current.a(application));
        }
        return current;
    }
}
