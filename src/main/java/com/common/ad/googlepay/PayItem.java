/*
 * Catalog of in-app purchase products, one enum constant per product, each holding a purchase
 * type, store product id, display title, description, price text and SKU. The two static lookups
 * each scan all constants in declaration order: one maps a product id to its constant, the other
 * maps a SKU back to its product id. In every constant the product id and the SKU are the same
 * string, so both lookups match on the same values. On a miss, the id lookup returns null and the
 * SKU lookup returns an empty string.
 */
package com.common.ad.googlepay;

public enum PayItem {
    //coin
    a_coinpack7(1, "screw.puzzle.match3.brain.puzz.coinpack7", "Coinpack7", "Coins*250", "1.99", "screw.puzzle.match3.brain.puzz.coinpack7"),
    a_coinpack8(1, "screw.puzzle.match3.brain.puzz.coinpack8", "Coinpack8", "Coins*1650", "9.99", "screw.puzzle.match3.brain.puzz.coinpack8"),
    a_coinpack9(1, "screw.puzzle.match3.brain.puzz.coinpack9", "Coinpack9", "Coins*12000", "49.99", "screw.puzzle.match3.brain.puzz.coinpack9"),
    a_coinpack10(1, "screw.puzzle.match3.brain.puzz.coinpack10", "Coinpack10", "Coins*25000", "99.99", "screw.puzzle.match3.brain.puzz.coinpack10"),
    a_endlessbox5(1, "screw.puzzle.match3.brain.puzz.endlessbox5", "Endlessbox5", "open the endlessbox5", "29.99", "screw.puzzle.match3.brain.puzz.endlessbox5"),
    a_endlessbox4(1, "screw.puzzle.match3.brain.puzz.endlessbox4", "Endlessbox4", "open the endlessbox4", "18.99", "screw.puzzle.match3.brain.puzz.endlessbox4"),
    a_endlessbox3(1, "screw.puzzle.match3.brain.puzz.endlessbox3", "Endlessbox3", "open the endlessbox3", "12.99", "screw.puzzle.match3.brain.puzz.endlessbox3"),
    a_endlessbox2(1, "screw.puzzle.match3.brain.puzz.endlessbox2", "Endlessbox2", "open the endlessbox2", "6.99", "screw.puzzle.match3.brain.puzz.endlessbox2"),
    a_endlessbox1(1, "screw.puzzle.match3.brain.puzz.endlessbox1", "Endlessbox1", "open the endlessbox1", "3.99", "screw.puzzle.match3.brain.puzz.endlessbox1"),
    a_premiumpass(1, "screw.puzzle.match3.brain.puzz.premiumpass", "Premium Pass", "Enjoy the benefits of the Premium Pass.", "11.99", "screw.puzzle.match3.brain.puzz.premiumpass"),
    a_goldpass(1, "screw.puzzle.match3.brain.puzz.goldpass", "Gold Pass", "Enjoy the benefits of the Gold Pass.", "7.99", "screw.puzzle.match3.brain.puzz.goldpass"),

    a_coinpack1(1, "screw.puzzle.match3.brain.puzz.coinpack1", "Coinpack1", "Coins*300", "1.99", "screw.puzzle.match3.brain.puzz.coinpack1"),
    a_coinpack2(1, "screw.puzzle.match3.brain.puzz.coinpack2", "Coinpack2", "Coins*750", "4.99", "screw.puzzle.match3.brain.puzz.coinpack2"),
    a_coinpack3(1, "screw.puzzle.match3.brain.puzz.coinpack3", "Coinpack3", "Coins*1600", "9.99", "screw.puzzle.match3.brain.puzz.coinpack3"),
    a_coinpack4(1, "screw.puzzle.match3.brain.puzz.coinpack4", "Coinpack4", "Coins*5000", "24.99", "screw.puzzle.match3.brain.puzz.coinpack4"),
    a_coinpack5(1, "screw.puzzle.match3.brain.puzz.coinpack5", "Coinpack5", "Coins*12500", "49.99", "screw.puzzle.match3.brain.puzz.coinpack5"),
    a_coinpack6(1, "screw.puzzle.match3.brain.puzz.coinpack6", "Coinpack6", "Coins*30000", "99.99", "screw.puzzle.match3.brain.puzz.coinpack6"),

    /**
     * These two constants are the only ones with type 2; every other constant uses type 1.
     */
    a_removeads(2, "screw.puzzle.match3.brain.puzz.removeads", "Remove Ads", "remove pop-up ads", "5.99", "screw.puzzle.match3.brain.puzz.removeads"),
    a_removeads2(2, "screw.puzzle.match3.brain.puzz.removeads2", "Remove Ads Bundle", "remove pop-up ads and get props*3", "9.99", "screw.puzzle.match3.brain.puzz.removeads2"),

    /**
     * The bundle rewards live only in the description text, such as 500 coins plus one of each
     * prop for a_iap1; nothing here parses them into numbers.
     */
    a_iap1(1, "screw.puzzle.match3.brain.puzz.iap1", "Beginner Bundle", "Get 500 coins and 1 of each props after purchase", "1.99", "screw.puzzle.match3.brain.puzz.iap1"),
    a_iap2(1, "screw.puzzle.match3.brain.puzz.iap2", "Fail Offer", "Get 420 coins and 1 of each props after purchase", "4.99", "screw.puzzle.match3.brain.puzz.iap2"),
    a_iap3(1, "screw.puzzle.match3.brain.puzz.iap3", "Special Offer", "1250 coins and props *3", "7.99", "screw.puzzle.match3.brain.puzz.iap3"),
    a_iap4(1, "screw.puzzle.match3.brain.puzz.iap4", "Master Bundle", "1500 coins and props *1", "9.99", "screw.puzzle.match3.brain.puzz.iap4"),
    a_iap5(1, "screw.puzzle.match3.brain.puzz.iap5", "Giant Bundle", "2400 coins and props*5", "19.99", "screw.puzzle.match3.brain.puzz.iap5"),
    a_iap6(1, "screw.puzzle.match3.brain.puzz.iap6", "Legendary Bundle", "4000 coins and props*10", "29.99", "screw.puzzle.match3.brain.puzz.iap6"),

    a_pigbank(1, "screw.puzzle.match3.brain.puzz.pigbank", "Piggy Bank", "break piggy bank", "4.99", "screw.puzzle.match3.brain.puzz.pigbank"),
    ;

    /**
     * Callers read this to tell the two purchase kinds apart, so a new product must use 1 or 2 to
     * match the existing entries.
     */
    public final int type;//1 是消耗品,2非消耗品
    public final String payId;
    public final String title;
    public final String des;
    /**
     * The price is plain decimal text such as "9.99", with no currency symbol, so any arithmetic
     * on it needs parsing first.
     */
    public final String price;
    public final String sku;

    PayItem(int type, String payId, String title, String des, String price, String sku) {
        this.type = type;
        this.payId = payId;
        this.title = title;
        this.des = des;
        this.price = price;
        this.sku = sku;
    }

    /**
     * A linear scan over values(), so the cost grows with the catalog size. For example,
     * "screw.puzzle.match3.brain.puzz.iap3" returns a_iap3. A null or unknown id matches nothing
     * because String.equals(null) is false, so the result is null and callers must check for it.
     */
    public static PayItem getItemByPayId(String payId) {
        for (PayItem item : PayItem.values()) {
            if (item.payId.equals(payId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Because every sku equals its payId, a known SKU comes back unchanged; for example, the
     * pigbank SKU returns the same pigbank string. An unknown or null SKU returns "" rather than
     * null.
     */
    public static String getProductIdBySku(String sku) {
        for (PayItem item : PayItem.values()) {
            if (item.sku.equals(sku)) {
                return item.payId;
            }
        }
        return "";
    }
}
