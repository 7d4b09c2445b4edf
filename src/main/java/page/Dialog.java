package page;

/**
 * A login or account page that the dialog manager shows over the running Activity and closes.
 */
public interface Dialog {

    /** Shows the page; arg is what the page shows about (a phone number, a user), or "". */
    default void show(String arg) {
        display(arg);
    }

    /** The second name of show, for the pages written with it. */
    default void display(String arg) {
    }

    /** Takes the page off the screen without telling its callback. */
    void finish();

    /** Whether back or a tap beside the page may close it; every page is modal. */
    default boolean canDismiss() {
        return false;
    }
}
