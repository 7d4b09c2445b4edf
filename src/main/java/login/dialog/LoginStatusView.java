package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import base.BaseLoginView;

/**
 * Tells who is signed in (the user it is shown with); it goes after 2 seconds or on close.
 */
public class LoginStatusView extends BaseLoginView {

    public LoginStatusView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addText(String.format(text("jh_login_status"), arg), 16, Color.BLACK);
        postDelayed(this::finish, 2000);
    }
}
