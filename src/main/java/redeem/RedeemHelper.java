/*
 * Static shortcuts that look up the registered RedeemProvider from ServiceManager on every call
 * and pass each redeem-code request and its callback to it. When no provider is registered, the
 * request is dropped and the callback is never called, so the caller receives no result at all.
 */
package redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import service.ServiceManager;

public class RedeemHelper {

    public static void requestRedeemCode(String redeemCode, RedeemCallback callback) {
        RedeemProvider provider = ServiceManager.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetCode(redeemCode, callback);
        }
    }

    public static void requestAllRedeemInfo(RedeemCallback callback) {
        RedeemProvider provider = ServiceManager.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetAllInfo(callback);
        }
    }

    public static void offRedeemCode(String redeemCode, String reason, RedeemCallback callback) {
        RedeemProvider provider = ServiceManager.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemOffCode(redeemCode, reason, callback);
        }
    }

    public static void verifyRedeemCode(String redeemCode, RedeemCallback callback) {
        RedeemProvider provider = ServiceManager.getInstance().getService(RedeemProvider.class);
        if (provider != null) {
            provider.redeemVerifyCode(redeemCode, callback);
        }
    }
}
