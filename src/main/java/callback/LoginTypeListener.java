/*
 * Login-page callback told the picked login type, together with a Context.
 */
package callback;

import android.content.Context;

public interface LoginTypeListener extends Callback {
    void onSelectLoginType(Context context, String loginType);
}
