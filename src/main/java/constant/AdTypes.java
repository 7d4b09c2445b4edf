package constant;

/**
 * The slot kinds (adzType) of the app's ad settings, as the game's ad callbacks report them.
 */
public class AdTypes {
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERSTITIAL = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_VIDEO = 3;
}
