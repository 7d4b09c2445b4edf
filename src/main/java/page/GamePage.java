package page;

import android.os.Bundle;

import host.NotifyListener;

/**
 * The game's page, prepared while the start page shows and made current after it.
 */
public interface GamePage extends PageHandler {
    void setNotifyState(NotifyListener listener);

    void preInit();

    void preOnCreateBeforeSuper(Bundle savedState);

    void preOnCreate(Bundle savedState);
}
