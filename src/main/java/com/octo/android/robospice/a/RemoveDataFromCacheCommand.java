package com.octo.android.robospice.a;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.c_2;

/**
 * A request that hands a data class and a value to the cache of its executor
 * instead of loading any data itself.
 */
public final class RemoveDataFromCacheCommand extends SpiceManager.c_2 {

    // ///////////////////////////////////////////
    // Fields
    // ///////////////////////////////////////////

    /** The class of the data. */
    private final Class<?> b;

    /** The value for that class. */
    private Object c;

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public <T> RemoveDataFromCacheCommand(SpiceManager parent, Class<T> dataType, Object value) {
        super(parent);
        this.b = dataType;
        this.c = value;
    }

    @Override
    protected final Object a(c_2 service) {
        // Hands the stored class and value on through the service. The result is always null
        // because this request yields no data of its own.
        service.b.d.a(b, c);
        return null;
    }

}
