/*
 * Login-page callback with one added action, onConfirm, besides onDisMiss.
 */
package callback;

public interface ActionCallback extends Callback {
    void onConfirm();
}
