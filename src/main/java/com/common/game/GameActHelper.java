package com.common.game;

import common.AppResources;
import common.PriceFormatter;

/**
 * The game's own settings that the SDK reads.
 */
public class GameActHelper {

    /** 0 where users accept the agreements before they log in, 1 where they need not (login settings' app_local). */
    public static int getAppLocal() {
        return PriceFormatter.parseInt(AppResources.getInstance().getSetting("app_local"), 0);
    }
}
