package com.octo.android.robospice.d;

import roboguice.util.temp.Ln;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the persisters and persister factories registered with this manager.
 * Each of them handles a subset of data classes.
 */
public final class CacheManager {

    // ///////////////////////////////////////////
    // Properties
    // ///////////////////////////////////////////

    public Collection<d_2> registeredPersisters;
    /**
     * Maps each factory to the persisters it has already created, so each class gets at most one
     * persister per factory.
     */
    public Map<ObjectPersisterFactory, List<ObjectPersister<?>>> persistersByFactory;

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public CacheManager() {
        registeredPersisters = new ArrayList<d_2>();
        persistersByFactory = new HashMap<ObjectPersisterFactory, List<ObjectPersister<?>>>();
    }

    /**
     * Passes the data and cache key to the persister of the data's class.
     * 
     * @return the persister's result.
     */
    public final <T> T saveDataToCacheAndReturnData(T data, Object cacheKey) {
        // The lookup uses the runtime class of data. Null data throws NullPointerException, and a
        // subclass instance needs its own persister.
        ObjectPersister<T> objectPersister = (ObjectPersister<T>) getObjectPersister(data.getClass());
        return objectPersister.saveDataToCacheAndReturnData(data, cacheKey);
    }

    /**
     * Asks the persister of the given class about the cache key.
     * 
     * @param requestResultClass
     *            the type of result calculated by the request.
     * @param requestCacheKey
     * @return the persister's answer, or false when the lookup fails.
     */
    public final boolean removeDataFromCache(Class<?> requestResultClass, Object requestCacheKey) {
        try {
            // Keeps the catch clause valid for the checked exception type
            if (false) {
                throw (com.octo.android.robospice.d.a.a_2) null;
            }
            // A class with no persister makes this lookup throw RuntimeException, which is not
            // caught here.
            ObjectPersister<?> objectPersister = getObjectPersister(requestResultClass);
            return objectPersister.removeDataFromCache(requestCacheKey);
        } catch (com.octo.android.robospice.d.a.a_2 e) {
            Ln.e(e);
        }
        return false;
    }

    /**
     * Finds the {@link ObjectPersister} instance that supports the requested class, creating it
     * through a matching {@link ObjectPersisterFactory} if needed.
     * Throws a RuntimeException if none was found.
     */
    public final <T> ObjectPersister<T> getObjectPersister(Class<T> dataClass) {
        T castedPersisterObject = null;
        // Entries are tried in insertion order, and the first one that accepts the class wins.
        for (d_2 persisterToLookInto : registeredPersisters) {
            if (persisterToLookInto.a(dataClass)) {
                if (persisterToLookInto instanceof ObjectPersister) {
                    castedPersisterObject = (T) persisterToLookInto;
                    break;
                } else if (persisterToLookInto instanceof ObjectPersisterFactory) {
                    ObjectPersisterFactory persisterFactory = (ObjectPersisterFactory) persisterToLookInto;

                    if (persisterFactory.a(dataClass)) {
                        // Every factory in registeredPersisters needs a list in persistersByFactory.
                        // Without one this lookup yields null and the loop below throws
                        // NullPointerException.
                        List<ObjectPersister<?>> persisters = persistersByFactory.get(persisterFactory);

                        boolean matchingPersisterFound = false;
                        ObjectPersister<T> persister = null;
                        for (ObjectPersister<?> objectPersister : persisters) {
                            if (objectPersister.a(dataClass)) {
                                @SuppressWarnings("unchecked")
                                ObjectPersister<T> typeAdaptedPersister = (ObjectPersister<T>) objectPersister;
                                persister = typeAdaptedPersister;
                                matchingPersisterFound = true;
                                break;
                            }
                        }
                        // A persister is created only once per class; later lookups find it in the
                        // list.
                        if (!matchingPersisterFound) {
                            persister = persisterFactory.createObjectPersister(dataClass);
                            // Copies the factory's flag to the new persister.
                            persister.a = persisterFactory.b;
                            persisters.add(persister);
                        }

                        castedPersisterObject = (T) persister;
                        break;
                    }
                }
            }
        }

        if (castedPersisterObject != null) {
            @SuppressWarnings("unchecked")
            ObjectPersister<T> objectPersister = (ObjectPersister<T>) castedPersisterObject;
            return objectPersister;
        } else {
            // Reached only when no entry accepts the class.
            throw new RuntimeException("Class " + dataClass.getName()
                    + " is not handled by any registered ObjectPersister. Please add a Persister for this class inside the CacheManager of your SpiceService.");
        }
    }

}
