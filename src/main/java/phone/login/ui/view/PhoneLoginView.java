package phone.login.ui.view;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;

import base.BaseLoginView;
import page.LoginAdapterPage;

/**
 * Phone login: the user enters a phone number and signs in with it through the login adapter.
 */
public class PhoneLoginView extends BaseLoginView implements LoginAdapterPage {

    public PhoneLoginView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addLoginForm("jh_login_phone", "jh_com_phone", InputType.TYPE_CLASS_PHONE);
    }
}
