package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import base.BaseLoginView;
import common.AppResources;

/**
 * First step of changing the email: the user re-enters the bound email (shown with, partly hidden)
 * and, when it matches, the callback's onConfirm goes on to the new one.
 */
public class ChangeEmailView extends BaseLoginView {

    public ChangeEmailView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addTitle("jh_change_email");
        addText(text("jh_email_notice") + arg.charAt(0) + "***" + arg.substring(arg.indexOf('@')), 15, Color.BLACK);
        addText(text("jh_enter_email"), 15, Color.parseColor("#24962F"));
        EditText input = addInput("jh_com_email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addButton("jh_dl_next", "login_d_shape_round_bg_blue", v -> {
            if (arg.equals(input.getText().toString().trim())) {
                confirm();
            } else {
                AppResources.getInstance().showToast(text("jh_dl_ent_email"));
            }
        });
    }
}
