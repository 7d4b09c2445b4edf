package page;

import android.content.Context;

/**
 * Makes the page for a dialog tag.
 */
public interface PageFactory {
    Dialog create(Context context, String type);
}
