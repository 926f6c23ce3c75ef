package com.octo.android.robospice.d;

import android.app.Application;

import java.util.List;

/**
 * Creates persisters for the data classes it handles.
 */
public abstract class ObjectPersisterFactory implements d_2 {

    // /////////////////////////////////////////////////////
    // PROPERTIES
    // /////////////////////////////////////////////////////

    public Application a;

    /** Classes handled by this factory; null means every class. */
    private List<Class<?>> c;

    /**
     * Package private. Copied by the manager to every persister created by this instance.
     */
    boolean b;

    // /////////////////////////////////////////////////////
    // CONSTRUCTOR
    // /////////////////////////////////////////////////////

    public ObjectPersisterFactory(Application application) {
        this.a = application;
        // Starts with a null list, so a new factory accepts every class.
        c = null;
    }

    // /////////////////////////////////////////////////////
    // PUBLIC STUFF
    // /////////////////////////////////////////////////////

    @Override
    public final boolean a(Class<?> clazz) {
        // When a list is set, only classes in it are accepted, compared with equals.
        return c == null ? true : c.contains(clazz);
    }

    // /////////////////////////////////////////////////////
    // TO IMPLEMENT
    // /////////////////////////////////////////////////////

    public abstract <DATA> ObjectPersister<DATA> b(Class<DATA> clazz);

}
