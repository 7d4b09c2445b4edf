package host;

import android.view.View;

/**
 * What a page tells its host: the start work is done, or the content to show.
 */
public interface NotifyListener {
    void onStartFinished();

    void onContentView(View view);

    void onContentLayout(int layoutResId);
}
