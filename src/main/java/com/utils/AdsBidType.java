package com.utils;

/**
 * How a platform of a slot gets its turn: WF in the waterfall's order, C2S by the price its SDK
 * bids, S2S by the price the bid server answers for it. WTF is a waterfall platform whose fills are
 * counted.
 */
public enum AdsBidType {
    WF, C2S, S2S, WTF
}
