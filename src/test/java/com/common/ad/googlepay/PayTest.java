/*
 * Checks the subscription status query that QuerySubsClient sends to a local pay server, and the
 * network events the reporter sends to analytics for it, plus the PayItem lookups by pay id and by
 * sku. setUp starts the server and sets two online config keys that turn reporting on for
 * PayServer requests, and tearDown clears them. query() bridges the asynchronous callback by
 * polling while it runs the main looper, and lastEvents() formats the newest analytics events as
 * lines for regex checks.
 */
package com.common.ad.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gameserver.AnalyticsServer;
import gameserver.OnlineConfigServer;
import gameserver.PayServer;
import net.RequestCallback;

/** The subscription query to the pay server, reported by the network reporter, and the pay items. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String GOLD = "screw.puzzle.match3.brain.puzz.goldpass";
    private static final String PREMIUM = "screw.puzzle.match3.brain.puzz.premiumpass";

    @Before
    public void setUp() throws Exception {
        PayServer.start();
        // Switch "1" plus a key list naming PayServer is what makes these requests send network
        // events.
        OnlineConfigServer.set("network_report_switch", "1");
        OnlineConfigServer.set("network_report_keys", "PayServer");
    }

    @After
    public void tearDown() {
        OnlineConfigServer.set("network_report_switch", null);
        OnlineConfigServer.set("network_report_keys", null);
    }

    /** {response, failure message} as the callback got them on the main thread. */
    static Object[] query(String... skus) throws InterruptedException {
        List<QuerySubsRequest.QueryItem> items = new ArrayList<>();
        for (String sku : skus) {
            QuerySubsRequest.QueryItem item = new QuerySubsRequest.QueryItem();
            item.setSku(sku);
            items.add(item);
        }
        // Slot 0 takes the response and slot 1 the failure message; only one is expected to be
        // filled.
        Object[] result = new Object[2];
        QuerySubsClient.querySubStatus(items, new RequestCallback<QuerySubsResponse>() {
            @Override
            public void onSuccess(QuerySubsResponse response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String message) {
                result[1] = message;
            }
        });
        // Polls up to 400 times at 25 ms (about 10 s), idling the main looper each round because
        // the callback is delivered there. It stops once either slot is filled; on timeout both
        // slots come back null.
        for (int i = 0; i < 400 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    static String lastEvents(int n) {
        List<String[]> events = AnalyticsServer.events();
        StringBuilder sb = new StringBuilder();
        // Takes the last n events, oldest first, as "name detail" lines; n must not exceed the
        // event count.
        for (String[] event : events.subList(events.size() - n, events.size())) {
            sb.append(event[0]).append(' ').append(event[1]).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void queryAnswersUnpaidForEachItemAndIsReported() throws Exception {
        QuerySubsResponse response = (QuerySubsResponse) query(GOLD, PREMIUM)[0];
        assertEquals(0, response.code);
        assertEquals(2, response.spList.size());
        assertEquals(GOLD, response.spList.get(0).sku);
        assertEquals(PREMIUM, response.spList.get(1).sku);
        assertFalse(response.spList.get(0).paid || response.spList.get(1).paid);
        String events = lastEvents(2);
        // The last two events must be exactly a network_start and then a network_success, both for
        // querySubStatus.do.
        assertTrue(events, events.matches("network_start .*querySubStatus.do.*\nnetwork_success .*querySubStatus.do.*\n"));
    }

    @Test
    public void serverDownAnswersFailureAndIsReported() throws Exception {
        // With the server stopped, the failure message names a ConnectException and the newest
        // event is a network_code_fail. The finally block restarts the server for the tests after
        // this one.
        PayServer.stop();
        try {
            Object[] result = query(GOLD);
            assertNull(result[0]);
            assertTrue((String) result[1], ((String) result[1]).contains("ConnectException"));
            assertTrue(lastEvents(1), lastEvents(1).startsWith("network_code_fail "));
        } finally {
            PayServer.start();
        }
    }

    @Test
    public void payItemsAreFoundByPayIdAndSku() {
        assertSame(PayItem.a_goldpass, PayItem.getItemByPayId(GOLD));
        // An id that matches no item answers null.
        assertNull(PayItem.getItemByPayId("screw.puzzle.match3.brain.puzz.nothing"));
        assertEquals(PREMIUM, PayItem.getProductIdBySku(PREMIUM));
        // A null sku gives an empty string, while a known sku maps to itself as the product id.
        assertEquals("", PayItem.getProductIdBySku(null));
    }
}
