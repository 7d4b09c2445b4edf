package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import base.BaseLoginView;

/**
 * Asks whether to unlink a sign-in (the name it is shown with) from the account; unlink confirms,
 * cancel and close dismiss.
 */
public class UnbindView extends BaseLoginView {

    public UnbindView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addTitle("jh_unbind_title");
        addText(String.format(text("jh_unbind_notice"), arg), 15, Color.parseColor("#4c4e55"));
        addButton("jh_unbind", "login_d_shape_round_bg_gray4", v -> confirm());
        addButton("jh_zx_check_can", "login_d_shape_round_bg_gray3", v -> dismiss());
    }
}
