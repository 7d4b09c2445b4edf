package page;

/**
 * What a login page does with the account the user enters: sign in with it (or, in the change
 * flow, make it the account's new phone or email).
 */
public interface LoginAdapter {
    void login(String account);

    /** The user stopped the sign-in. */
    default void cancel() {
    }
}
