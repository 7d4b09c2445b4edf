package gameserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's redeem code server: a small table of codes, each with its reward and
 * state ("unused", "used", or "off" with the reason it was taken off). Each answer is {code, msg}:
 * "0" done (msg: the reward, or the table as JSON), "1" the code is used or taken off, "2" no such
 * code.
 */
public class RedeemServer {
    private static final Map<String, String[]> codes = new LinkedHashMap<>();

    static {
        codes.put("WELCOME100", new String[]{"coins*100", "unused"});
        codes.put("SCREWFAN", new String[]{"coins*500", "unused"});
        codes.put("GOLDWEEK", new String[]{"goldpass*7d", "unused"});
    }

    /** Gives the code's reward once; afterwards the code reads as used. */
    public static synchronized String[] redeem(String code) {
        String[] result = verify(code);
        if (result[0].equals("0")) {
            codes.get(code)[1] = "used";
        }
        return result;
    }

    public static synchronized String[] verify(String code) {
        String[] entry = codes.get(code);
        if (entry == null) {
            return new String[]{"2", "unknown code"};
        }
        if (!entry[1].equals("unused")) {
            return new String[]{"1", "code " + entry[1]};
        }
        return new String[]{"0", entry[0]};
    }

    public static synchronized String[] allInfo() {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, String[]> entry : codes.entrySet()) {
            all.addProperty(entry.getKey(), entry.getValue()[1]);
        }
        return new String[]{"0", all.toString()};
    }

    public static synchronized String[] takeOff(String code, String reason) {
        String[] entry = codes.get(code);
        if (entry == null) {
            return new String[]{"2", "unknown code"};
        }
        entry[1] = "off: " + reason;
        return new String[]{"0", code + " taken off"};
    }
}
