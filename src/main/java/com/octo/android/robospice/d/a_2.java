package com.octo.android.robospice.d;

import util.logging.support.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the persisters and persister factories registered with this manager.
 * Each of them handles a subset of data classes.
 */
public final class a_2 {

    // ///////////////////////////////////////////
    // Properties
    // ///////////////////////////////////////////

    public Collection<d_2> a;
    /**
     * Maps each factory to the persisters it has already created, so each class gets at most one
     * persister per factory.
     */
    public Map<c_2, List<b_2<?>>> b;

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public a_2() {
        a = new ArrayList<d_2>();
        b = new HashMap<c_2, List<b_2<?>>>();
    }

    /**
     * Passes the data and cache key to the persister of the data's class.
     * 
     * @return the persister's result.
     */
    public final <T> T a(T data, Object cacheKey) {
        // The lookup uses the runtime class of data. Null data throws NullPointerException, and a
        // subclass instance needs its own persister.
        b_2<T> objectPersister = (b_2<T>) a(data.getClass());
        return objectPersister.a(data, cacheKey);
    }

    /**
     * Asks the persister of the given class about the cache key.
     * 
     * @param requestResultClass
     *            the type of result calculated by the request.
     * @param requestCacheKey
     * @return the persister's answer, or false when the lookup fails.
     */
    public final boolean a(Class<?> requestResultClass, Object requestCacheKey) {
        try {
            // Keeps the catch clause valid for the checked exception type
            if (false) {
                throw (com.octo.android.robospice.d.a.a_2) null;
            }
            // A class with no persister makes this lookup throw RuntimeException, which is not
            // caught here.
            b_2<?> objectPersister = a(requestResultClass);
            return objectPersister.a(requestCacheKey);
        } catch (com.octo.android.robospice.d.a.a_2 e) {
            Logger.log(e);
        }
        return false;
    }

    /**
     * Finds the {@link b_2} instance that supports the requested class, creating it
     * through a matching {@link c_2} if needed.
     * Throws a RuntimeException if none was found.
     */
    public final <T> b_2<T> a(Class<T> dataClass) {
        T castedPersisterObject = null;
        // Entries are tried in insertion order, and the first one that accepts the class wins.
        for (d_2 persisterToLookInto : a) {
            if (persisterToLookInto.a(dataClass)) {
                if (persisterToLookInto instanceof b_2) {
                    castedPersisterObject = (T) persisterToLookInto;
                    break;
                } else if (persisterToLookInto instanceof c_2) {
                    c_2 persisterFactory = (c_2) persisterToLookInto;

                    if (persisterFactory.a(dataClass)) {
                        // Every factory in a needs a list in b. Without one this lookup yields
                        // null and the loop below throws NullPointerException.
                        List<b_2<?>> persisters = b.get(persisterFactory);

                        boolean matchingPersisterFound = false;
                        b_2<T> persister = null;
                        for (b_2<?> objectPersister : persisters) {
                            if (objectPersister.a(dataClass)) {
                                @SuppressWarnings("unchecked")
                                b_2<T> typeAdaptedPersister = (b_2<T>) objectPersister;
                                persister = typeAdaptedPersister;
                                matchingPersisterFound = true;
                                break;
                            }
                        }
                        // A persister is created only once per class; later lookups find it in the
                        // list.
                        if (!matchingPersisterFound) {
                            persister = persisterFactory.b(dataClass);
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
            b_2<T> objectPersister = (b_2<T>) castedPersisterObject;
            return objectPersister;
        } else {
            // Reached only when no entry accepts the class.
            throw new RuntimeException("Class " + dataClass.getName()
                    + " is not handled by any registered ObjectPersister. Please add a Persister for this class inside the CacheManager of your SpiceService.");
        }
    }

}
