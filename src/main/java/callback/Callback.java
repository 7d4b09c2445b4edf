package callback;

/**
 * Told what the user did on a login page; every page tells when it is closed.
 */
public interface Callback {
    void onDisMiss();
}
