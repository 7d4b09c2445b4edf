/*
 * Starts MainGameAct, then sends redeem requests to RedeemHelper with CallbackDispatcher methods
 * as their result handlers. Afterwards it reads the callbacks recorded by GameEngine, each a pair
 * of a name and a map, and checks the code and msg of each answer in the order the calls were
 * made.
 */
package redeem;

import static org.junit.Assert.assertEquals;

import com.common.game.MainGameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.callback.CallbackDispatcher;
import gameengine.GameEngine;

/** Redeem codes from the game, through the registered provider, back to the game. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void knownCodeRedeemsOnceThenReadsUsedAndUnknownIsRefused() {
        Robolectric.buildActivity(MainGameAct.class).setup();
        CallbackDispatcher game = CallbackDispatcher.getInstance();
        // SCREWFAN is verified and redeemed, which gives code 0; redeeming or verifying it again
        // gives 1, code used; an unknown code gives 2.
        RedeemHelper.verifyRedeemCode("SCREWFAN", game::onRedeemVerifyCodeResult);
        RedeemHelper.requestRedeemCode("SCREWFAN", game::onRedeemCodeReceived);
        RedeemHelper.requestRedeemCode("SCREWFAN", game::onRedeemCodeReceived);
        RedeemHelper.verifyRedeemCode("SCREWFAN", game::onRedeemVerifyCodeResult);
        RedeemHelper.requestRedeemCode("NOSUCHCODE", game::onRedeemCodeReceived);
        // Taking GOLDWEEK off with the reason expired makes a later redeem answer 1, and the msg
        // carries that reason.
        RedeemHelper.offRedeemCode("GOLDWEEK", "expired", game::onRedeemOffCodeResult);
        RedeemHelper.requestRedeemCode("GOLDWEEK", game::onRedeemCodeReceived);
        // The all-info answer lists every code's state as JSON in its msg.
        RedeemHelper.requestAllRedeemInfo(game::onRedeemAllInfo);

        List<Object[]> callbacks = GameEngine.getInstance().callbacks();
        StringBuilder got = new StringBuilder();
        // Eight calls were made, so the last eight recorded callbacks are taken; no looper is
        // drained, so the test expects each answer to be recorded by the time its call returns.
        for (Object[] callback : callbacks.subList(callbacks.size() - 8, callbacks.size())) {
            Map<?, ?> map = (Map<?, ?>) callback[1];
            got.append(callback[0]).append(' ').append(map.get("code")).append(' ').append(map.get("msg")).append('\n');
        }
        assertEquals("redeemVerifyCodeCallback 0 coins*500\n"
                + "redeemGetCodeCallback 0 coins*500\n"
                + "redeemGetCodeCallback 1 code used\n"
                + "redeemVerifyCodeCallback 1 code used\n"
                + "redeemGetCodeCallback 2 unknown code\n"
                + "redeemOffCodeCallback 0 GOLDWEEK taken off\n"
                + "redeemGetCodeCallback 1 code off: expired\n"
                + "redeemGetAllInfoCallback 0 {\"WELCOME100\":\"unused\",\"SCREWFAN\":\"used\",\"GOLDWEEK\":\"off: expired\"}\n",
                got.toString());
    }
}
