package com.octo.android.robospice.d;

import android.app.Application;

public abstract class ObjectPersister<T> implements d_2 {

    /**
     * Set by the manager from the factory that created this persister.
     */
    public boolean a;

    /**
     * Application Context
     */
    public Application application;

    /**
     * Data class handled by this persister.
     */
    public Class<T> handledClass;

    public ObjectPersister(Application application, Class<T> dataType) {
        this.application = application;
        this.handledClass = dataType;
    }

    /**
     * @return true if this persister handles objects of class clazz.
     */
    @Override
    public final boolean a(Class<?> clazz) {
        // Only an exact class match counts; subclasses and superclasses of handledClass are not
        // handled. A null clazz throws NullPointerException.
        return clazz.equals(handledClass);
    }

    public abstract T saveDataToCacheAndReturnData(T data, Object cacheKey);

    public abstract T loadDataFromCache(Object cacheKey, long maxTimeInCache)
            throws com.octo.android.robospice.d.a.CacheLoadingException;

    public abstract boolean removeDataFromCache(Object cacheKey);

}
