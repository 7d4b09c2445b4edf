/*
 * Login-page callback whose one added choice, besides onDisMiss, is onReLogin.
 */
package callback;

public interface OtherLoginListener extends Callback {
    void onReLogin();
}
