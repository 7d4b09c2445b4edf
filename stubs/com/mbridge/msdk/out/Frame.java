package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's ad frame (the stand-in serves no frames).
 */
public class Frame {
}
