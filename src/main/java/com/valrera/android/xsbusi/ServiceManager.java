/*
 * A lazily filled registry: getService makes one instance per class through its no-argument
 * constructor and hands back the same object on every later call, so services such as
 * InitConfigService and GameDataService act as singletons. The lock on getService keeps two
 * threads from each making an instance.
 */
package com.valrera.android.xsbusi;

import com.valrera.android.xsbusi.service.GameDataService;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each service class, created on first request.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private int asMode;

    public static ServiceManager getInstance() {
        return instance;
    }

    public static synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            try {
                // A class without an accessible no-argument constructor fails here, and the error
                // surfaces as an IllegalStateException.
                service = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            services.put(cls, service);
        }
        return cls.cast(service);
    }

    /** Starts the account sync. */
    public void checkService() {
        getService(GameDataService.class).syncAccount();
    }

    public void loadAsMode(int mode) {
        asMode = mode;
    }
}
