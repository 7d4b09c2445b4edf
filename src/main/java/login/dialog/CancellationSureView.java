/*
 * Lays out the delete confirmation page in onViewCreated with the base view's title, text and
 * button helpers, adding them in the order they are listed.
 */
package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import base.BaseLoginView;

/**
 * Last page before the account is deleted: delete confirms, cancel and close dismiss.
 */
public class CancellationSureView extends BaseLoginView {

    public CancellationSureView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addTitle("jh_zx_sure_title");
        addText(text("jh_zx_sure_desc"), 14, Color.parseColor("#4c4e55"));
        addButton("jh_zx_account", "login_d_shape_round_bg_gray4", v -> confirm());
        // This button goes through dismiss, not confirm, so the callback's confirm path runs only
        // from the delete button.
        addButton("jh_zx_check_can", "login_d_shape_round_bg_gray3", v -> dismiss());
    }
}
