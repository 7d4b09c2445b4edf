package callback;

/**
 * Told which action the user picked in the account centre, by the key of its label.
 */
public interface AccountCenterListener extends Callback {
    void onAction(String action);
}
