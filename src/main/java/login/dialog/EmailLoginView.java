package login.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;

import base.BaseLoginView;
import page.LoginAdapterPage;

/**
 * Email login: the user enters an email address and signs in with it through the login adapter.
 */
public class EmailLoginView extends BaseLoginView implements LoginAdapterPage {

    public EmailLoginView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addLoginForm("jh_login_email", "jh_com_email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
