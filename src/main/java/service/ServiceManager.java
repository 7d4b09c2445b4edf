/*
 * Keeps one process-wide map from interface class to implementation, filled through init and read
 * with getService; both accessors synchronize on the single instance.
 */
package service;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services, looked up by their interface.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return instance;
    }

    /** Registers the app's services. */
    public static void init() {
        instance.register(com.common.route.redeem.RedeemProvider.class, new redeem.RedeemService());
    }

    public synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T getService(Class<T> type) {
        // Returns null for an unregistered type; registering the same class again replaces the
        // earlier service.
        return type.cast(services.get(type));
    }
}
