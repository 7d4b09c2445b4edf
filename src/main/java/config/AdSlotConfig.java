package config;

import java.util.List;

/**
 * An ad slot of the app's ad settings with its platforms (bidders and waterfall in order).
 */
public class AdSlotConfig extends AdzConfig {
    public List<AdPlatConfig2> platforms;
}
