package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import base.BaseLoginView;

/**
 * Offered on signing in to an account in its days before deletion: withdrawing the deletion
 * confirms, close dismisses.
 */
public class CancellationOutView extends BaseLoginView {

    public CancellationOutView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addTitle("jh_zx_out_title");
        addText(text("jh_zx_out_desc"), 14, Color.parseColor("#4c4e55"));
        addButton("jh_zx_out_conf", "login_d_shape_round_bg_blue", v -> confirm());
    }
}
