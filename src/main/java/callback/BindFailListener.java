/*
 * Login-page callback offering two choices, onDirectLogin or onBindOther, besides onDisMiss.
 */
package callback;

public interface BindFailListener extends Callback {
    void onDirectLogin();

    void onBindOther();
}
