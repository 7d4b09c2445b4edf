/*
 * Routes each of the four redeem calls to the matching static RedeemServer method and passes the
 * String array it returns straight to the callback, on the calling thread and before the method
 * returns.
 */
package redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;

import gameserver.RedeemServer;

/**
 * The app's RedeemProvider: asks the game's redeem server and hands its answer to the callback.
 */
public class RedeemService implements RedeemProvider {

    @Override
    public void redeemGetCode(String code, RedeemCallback callback) {
        answer(RedeemServer.redeem(code), callback);
    }

    @Override
    public void redeemGetAllInfo(RedeemCallback callback) {
        answer(RedeemServer.allInfo(), callback);
    }

    @Override
    public void redeemOffCode(String code, String reason, RedeemCallback callback) {
        answer(RedeemServer.takeOff(code, reason), callback);
    }

    @Override
    public void redeemVerifyCode(String code, RedeemCallback callback) {
        answer(RedeemServer.verify(code), callback);
    }

    private static void answer(String[] result, RedeemCallback callback) {
        // The array must hold at least two entries, which go to onResult in order; a shorter one
        // throws ArrayIndexOutOfBoundsException.
        callback.onResult(result[0], result[1]);
    }
}
