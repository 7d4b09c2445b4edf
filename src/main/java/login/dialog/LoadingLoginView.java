package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import base.BaseLoginView;
import page.LoginAdapterPage;

/**
 * Shown while a sign-in runs: the text it is shown with (or "Signing in") and a cancel button.
 * Cancel or close stops the sign-in through the login adapter.
 */
public class LoadingLoginView extends BaseLoginView implements LoginAdapterPage {

    public LoadingLoginView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addText(TextUtils.isEmpty(arg) ? text("jh_login_loading") : arg, 16, Color.BLACK);
        addButton("jh_zx_check_can", "login_d_shape_round_bg_gray3", v -> dismiss());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loginAdapter != null) {
            loginAdapter.cancel();
        }
    }
}
