package page;

import callback.Callback;

/**
 * A page that tells a callback what the user did on it.
 */
public interface ActionDialog extends Dialog {

    default void setCallback(Callback callback) {
        setListener(callback);
    }

    /** The second name of setCallback, for the pages written with it. */
    default void setListener(Callback callback) {
    }
}
