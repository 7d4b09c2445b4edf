package com.vungle.ads;

/**
 * Stand-in for the Vungle SDK's start listener.
 */
public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
