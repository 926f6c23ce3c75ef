// Stand-in for RoboSpice's RequestProcessor: loads a request's result from the cache or the network
// on the one worker thread of the process.
package com.octo.android.robospice.f;

import com.octo.android.robospice.d.CacheManager;

import roboguice.util.temp.Ln;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestProcessor {

    /** Runs requests and cache commands one at a time, in the order they are handed in. */
    public static final ExecutorService c = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "SpiceService");
        thread.setDaemon(true);
        return thread;
    });

    public final CacheManager d;

    public RequestProcessor(CacheManager cacheManager) {
        this.d = cacheManager;
    }

    /**
     * Without a cache key the request always loads. With one, cached data no older than
     * cacheExpiryDuration ms (0: any age) is returned; otherwise a loaded non-null result is cached.
     */
    public <T> T a(com.octo.android.robospice.f.a.a_2<T> request, Object cacheKey, long cacheExpiryDuration)
            throws Exception {
        if (cacheKey == null) {
            return request.a();
        }
        try {
            final T cached = d.getObjectPersister(request.resultType).loadDataFromCache(cacheKey, cacheExpiryDuration);
            if (cached != null) {
                return cached;
            }
        } catch (com.octo.android.robospice.d.a.CacheLoadingException e) {
            Ln.e(e);
        }
        final T result = request.a();
        return result == null ? null : d.saveDataToCacheAndReturnData(result, cacheKey);
    }
}
