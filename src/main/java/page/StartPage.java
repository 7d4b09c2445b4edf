package page;

import host.NotifyListener;

/**
 * The page shown first: it does the start work, then tells its listener onStartFinished.
 */
public interface StartPage extends PageHandler {
    void setNotifyState(NotifyListener listener);
}
