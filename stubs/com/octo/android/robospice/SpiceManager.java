// Stand-in for RoboSpice's SpiceManager: runs requests and cache commands through the SpiceService
// of the process and hands results and failures to their listeners on the main thread.
package com.octo.android.robospice;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.octo.android.robospice.d.a.e_2;

import java.util.ArrayList;
import java.util.List;

public class SpiceManager {

    /**
     * Work for the service; a() runs on the service's worker thread.
     */
    public abstract static class c_2 {

        /** spiceManager: the manager that hands the work in. */
        public c_2(SpiceManager spiceManager) {
        }

        protected abstract Object a(com.octo.android.robospice.c_2 service);
    }

    private final Class<? extends com.octo.android.robospice.c_2> serviceClass;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Null while stopped. */
    private com.octo.android.robospice.c_2 service;
    /** Work handed in before the first start. */
    private final List<c_2> queued = new ArrayList<c_2>();

    public SpiceManager(Class<? extends com.octo.android.robospice.c_2> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Starts: binds to the service of the process (one per application) and hands it the work
     * queued so far.
     */
    public final synchronized void a(Context context) {
        service = com.octo.android.robospice.c_2.a(serviceClass, (Application) context.getApplicationContext());
        for (c_2 command : queued) {
            submit(command);
        }
        queued.clear();
    }

    /**
     * Stops: requests still running finish, but their listeners are no longer called.
     */
    public final synchronized void a() {
        service = null;
    }

    /**
     * Removes the data cached for the class under the key, after the work handed in before.
     */
    public final void a(Class<?> dataClass, Object cacheKey) {
        submit(new com.octo.android.robospice.a.RemoveDataFromCacheCommand(this, dataClass, cacheKey));
    }

    /**
     * Runs the request without the cache.
     */
    public final <T> void a(com.octo.android.robospice.f.a.a_2<T> request,
            com.octo.android.robospice.f.b.c_2<? super T> listener) {
        a(request, null, 0L, listener);
    }

    /**
     * Runs the request off the main thread. Data cached under the key is returned instead while
     * its age is at most cacheExpiryDuration ms (0: any age; negative: never); a loaded non-null
     * result is cached under the key. A failure reaches the listener as a SpiceException whose
     * cause is what the request threw.
     */
    public final <T> void a(final com.octo.android.robospice.f.a.a_2<T> request, final Object cacheKey,
            final long cacheExpiryDuration, final com.octo.android.robospice.f.b.c_2<? super T> listener) {
        submit(new c_2(this) {
            @Override
            protected Object a(com.octo.android.robospice.c_2 bound) {
                try {
                    final T result = bound.b.a(request, cacheKey, cacheExpiryDuration);
                    deliver(() -> listener.a(result));
                } catch (Exception e) {
                    final e_2 failure = e instanceof e_2 ? (e_2) e : new e_2(e);
                    deliver(() -> listener.a(failure));
                }
                return null;
            }
        });
    }

    private synchronized void submit(final c_2 command) {
        final com.octo.android.robospice.c_2 bound = service;
        if (bound == null) {
            queued.add(command);
        } else {
            com.octo.android.robospice.f.RequestProcessor.c.execute(() -> command.a(bound));
        }
    }

    private void deliver(final Runnable callback) {
        mainHandler.post(() -> {
            if (isStarted()) {
                callback.run();
            }
        });
    }

    private synchronized boolean isStarted() {
        return service != null;
    }
}
