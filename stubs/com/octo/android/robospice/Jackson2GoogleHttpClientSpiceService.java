// Stand-in for RoboSpice's Jackson2GoogleHttpClientSpiceService: a SpiceService whose cache keeps
// results in memory.
package com.octo.android.robospice;

import android.app.Application;

import com.octo.android.robospice.d.MemoryPersister;
import com.octo.android.robospice.d.CacheManager;

import java.util.ArrayList;

public class Jackson2GoogleHttpClientSpiceService extends c_2 {

    @Override
    protected CacheManager a(Application application) {
        final CacheManager cacheManager = new CacheManager();
        // The cache here keeps data in memory only, so it is lost with the process, unlike
        // RoboSpice's service, which writes it to files as JSON through Jackson.
        final MemoryPersister.Factory factory = new MemoryPersister.Factory(application);
        cacheManager.registeredPersisters.add(factory);
        cacheManager.persistersByFactory.put(factory, new ArrayList<com.octo.android.robospice.d.ObjectPersister<?>>());
        return cacheManager;
    }
}
