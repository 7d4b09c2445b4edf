package config;

/**
 * A banner slot: adds the banner's layout type.
 */
public class BannerAdzConfig extends AdSlotConfig {
    public int bannerType;
}
