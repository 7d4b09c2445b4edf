package utils;

import com.common.common.CommonSdk;

import app.AppHelper;
import common.PriceFormatter;
import util.ScreenUtil;

/**
 * Where the AdMob banner sits: its margin above the screen's bottom, in dp in the online config
 * ("admob_banner_bottom_margin", none by default).
 */
public class AdLayoutConfig {

    /** The margin in pixels. */
    public static int getAdmobBannerBottomMargin() {
        int dp = PriceFormatter.parseInt(CommonSdk.getOnlineConfigParams("admob_banner_bottom_margin"), 0);
        return ScreenUtil.dp2px(AppHelper.getApplication(), dp);
    }
}
