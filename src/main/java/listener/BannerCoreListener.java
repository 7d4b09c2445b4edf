package listener;

/**
 * The banner's listener.
 */
public interface BannerCoreListener extends AdCoreListener {
}
