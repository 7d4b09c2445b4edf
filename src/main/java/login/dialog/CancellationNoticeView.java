package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import base.BaseLoginView;

/**
 * First page of deleting the account: what deletion does; next confirms, close dismisses.
 */
public class CancellationNoticeView extends BaseLoginView {

    public CancellationNoticeView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addTitle("jh_zx_notice_title");
        addText(text("jh_zx_notice_desc"), 14, Color.parseColor("#4c4e55"));
        addButton("jh_dl_next", "login_d_shape_round_bg_blue", v -> confirm());
    }
}
