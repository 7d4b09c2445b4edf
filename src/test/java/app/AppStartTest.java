/*
 * Checks the start that UserApp runs and the network interceptor it registers. AppHelper must hold
 * the Robolectric application. The gateway app id follows OnlineConfigServer's
 * enable_apisix_encrypt value across a re-init. The interceptor decides what to report from
 * network_report_switch and network_report_keys as they stand at each call. tearDown clears those
 * three keys so later tests see them unset.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingletonAccess;
import com.common.common.UserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.AnalyticsServer;
import gameserver.OnlineConfigServer;

/** The SDK start as UserApp runs it, and the network interceptor it registers. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        OnlineConfigServer.set("enable_apisix_encrypt", null);
        OnlineConfigServer.set("network_report_switch", null);
        OnlineConfigServer.set("network_report_keys", null);
    }

    @Test
    public void userAppStartsTheSdkWithGatewayDefaults() {
        assertSame(RuntimeEnvironment.getApplication(), AppHelper.getApplication());
        assertSame(UserApp.curApp(), AppHelper.getApplication());
        assertFalse(AppHelper.getUniqueId().isEmpty());
        // No AdsConstant in the app: the gateway gets the defaults, encryption being on when unset.
        assertEquals("", VolleySingletonAccess.gatewayAppId());

        // Clearing the gateway first makes the value seen below come from the new init, not from
        // the first start.
        VolleySingletonAccess.clearGateway();
        OnlineConfigServer.set("enable_apisix_encrypt", "0");
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication());
        assertNull(VolleySingletonAccess.gatewayAppId());
    }

    @Test
    public void interceptorReportsOnlyWhitelistedKeysWhileOn() {
        RequestIntercepter hooks = VolleySingletonAccess.intercepter();
        OnlineConfigServer.set("network_report_keys", "pay,remotecfg");
        // The key is listed, but with the switch still unset nothing is reported.
        assertFalse(hooks.isRequestOnIntercept("https://pay.example/q", "pay"));

        OnlineConfigServer.set("network_report_switch", "1");
        assertTrue(hooks.isRequestOnIntercept("https://pay.example/q", "pay"));
        assertFalse(hooks.isRequestOnIntercept("https://pay.example/q", "ads"));
        // A request with a null key is never reported, even with the switch on.
        assertFalse(hooks.isRequestOnIntercept("https://pay.example/q", null));
        assertTrue(hooks.isRequestOnIntercept("https://cfg.example/remotecfg/get", "remotecfg"));
        // The same key gives a different answer for this path.
        assertFalse(hooks.isRequestOnIntercept("https://cfg.example/remotecfg/appUpgrade", "remotecfg"));

        // A 500 failure with a null error is recorded as a network_fail event whose error is an
        // empty string.
        hooks.networkOnFail("https://pay.example/q", "/q", null, 500, null);
        String[] last = AnalyticsServer.events().get(AnalyticsServer.events().size() - 1);
        assertEquals("network_fail", last[0]);
        assertTrue(last[1], last[1].contains("\"status\":500") && last[1].contains("\"error\":\"\""));
    }
}
