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

    public Application application;

    /** Classes handled by this factory; null means every class. */
    private List<Class<?>> handledClasses;

    /**
     * Package private. Copied by the manager to every persister created by this instance.
     */
    boolean b;

    // /////////////////////////////////////////////////////
    // CONSTRUCTOR
    // /////////////////////////////////////////////////////

    public ObjectPersisterFactory(Application application) {
        this.application = application;
        // Starts with a null list, so a new factory accepts every class.
        handledClasses = null;
    }

    // /////////////////////////////////////////////////////
    // PUBLIC STUFF
    // /////////////////////////////////////////////////////

    @Override
    public final boolean a(Class<?> clazz) {
        // When a list is set, only classes in it are accepted, compared with equals.
        return handledClasses == null ? true : handledClasses.contains(clazz);
    }

    // /////////////////////////////////////////////////////
    // TO IMPLEMENT
    // /////////////////////////////////////////////////////

    public abstract <DATA> ObjectPersister<DATA> createObjectPersister(Class<DATA> clazz);

}
