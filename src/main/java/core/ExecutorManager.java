/*
 * Hands out one cached thread pool per key, made on the first request for that key and kept in the
 * map for the life of the process.
 */
package core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor per key.
 */
public class ExecutorManager {
    private static final Map<String, ExecutorManager> managers = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized so two first calls with one key share a single manager.
     */
    public static synchronized ExecutorManager getInstance(String key) {
        ExecutorManager manager = managers.get(key);
        if (manager == null) {
            manager = new ExecutorManager();
            managers.put(key, manager);
        }
        return manager;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
