package com.octo.android.robospice.a;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.c_2;

/**
 * A command that removes the data cached for a class under a cache key, through
 * the cache manager of the service it runs on.
 */
public final class RemoveDataFromCacheCommand extends SpiceManager.c_2 {

    // ///////////////////////////////////////////
    // Fields
    // ///////////////////////////////////////////

    /** The class of the data. */
    private final Class<?> dataClass;

    /** The cache key of the data. */
    private Object cacheKey;

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public <T> RemoveDataFromCacheCommand(SpiceManager parent, Class<T> dataType, Object cacheKey) {
        super(parent);
        this.dataClass = dataType;
        this.cacheKey = cacheKey;
    }

    @Override
    protected final Object a(c_2 service) {
        // The result is always null because this command yields no data of its own.
        service.b.d.removeDataFromCache(dataClass, cacheKey);
        return null;
    }

}
