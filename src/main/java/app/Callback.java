/*
 * Lets outside code receive start and stop notifications through one interface.
 */
package app;

/**
 * 对外回调接口
 */
public interface Callback {
    void onStart();

    void onStop();
}
