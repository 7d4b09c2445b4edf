package com.common.route.redeem;

/**
 * The redeem code service that RedeemHelper looks up in ServiceManager.
 */
public interface RedeemProvider {
    void redeemGetCode(String code, RedeemCallback callback);

    void redeemGetAllInfo(RedeemCallback callback);

    void redeemOffCode(String code, String reason, RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);
}
