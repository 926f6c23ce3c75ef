// Stand-in for RoboSpice's in-memory object persister and its factory: the data of one class by
// cache key, each with the time it was saved.
package com.octo.android.robospice.d;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class MemoryPersister<T> extends ObjectPersister<T> {

    /** Creates a memory persister for every class. */
    public static final class Factory extends ObjectPersisterFactory {

        public Factory(Application application) {
            super(application);
        }

        @Override
        public <DATA> ObjectPersister<DATA> createObjectPersister(Class<DATA> clazz) {
            return new MemoryPersister<DATA>(application, clazz);
        }
    }

    private final Map<Object, T> data = new HashMap<Object, T>();
    private final Map<Object, Long> savedAt = new HashMap<Object, Long>();

    public MemoryPersister(Application application, Class<T> dataType) {
        super(application, dataType);
    }

    @Override
    public T saveDataToCacheAndReturnData(T data, Object cacheKey) {
        this.data.put(cacheKey, data);
        savedAt.put(cacheKey, System.currentTimeMillis());
        return data;
    }

    /**
     * The data under the key, or null when there is none or it is older than maxTimeInCache ms
     * (0: any age).
     */
    @Override
    public T loadDataFromCache(Object cacheKey, long maxTimeInCache) {
        final Long time = savedAt.get(cacheKey);
        if (time == null || maxTimeInCache != 0 && System.currentTimeMillis() - time > maxTimeInCache) {
            return null;
        }
        return data.get(cacheKey);
    }

    @Override
    public boolean removeDataFromCache(Object cacheKey) {
        savedAt.remove(cacheKey);
        return data.remove(cacheKey) != null;
    }
}
