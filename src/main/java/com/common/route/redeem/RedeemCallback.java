package com.common.route.redeem;

/**
 * The answer to a redeem request: the server's result code ("0" done) and its message. Its one
 * method has the form of CallbackDispatcher's onRedeem* callbacks, so the game passes those
 * (e.g. CallbackDispatcher.getInstance()::onRedeemCodeReceived) to get the answer.
 */
public interface RedeemCallback {
    void onResult(String code, String msg);
}
