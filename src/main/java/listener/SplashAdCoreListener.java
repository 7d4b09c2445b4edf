package listener;

/**
 * The splash's listener.
 */
public interface SplashAdCoreListener extends AdCoreListener {
}
