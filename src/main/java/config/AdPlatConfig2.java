package config;

/**
 * A platform of a slot (interstitial adapters' name for it).
 */
public class AdPlatConfig2 extends AdPlatConfig {
}
