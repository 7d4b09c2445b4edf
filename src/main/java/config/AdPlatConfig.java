package config;

/**
 * A platform of a slot (video adapters' name for it).
 */
public class AdPlatConfig extends AdzConfig {
}
