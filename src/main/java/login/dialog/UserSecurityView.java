/*
 * Builds the account centre from LoginManager's current UserInfo each time the page is created: a
 * summary line, then one button per allowed action, added in a fixed order of switch, change
 * phone, change email, unlink, log out and delete, with the first four only when their condition
 * holds.
 */
package login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.common.account.utils.LoginFormat;
import com.common.common.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.login.manager.LoginManager;
import base.BaseLoginView;
import callback.AccountCenterListener;
import common.AppResources;

/**
 * The account centre: the user's id and sign-ins, and a button for each action the account allows
 * (switching only when shown with "true"); the callback is told the action by its label's key.
 */
public class UserSecurityView extends BaseLoginView {

    public UserSecurityView(Context context, String dialogTag) {
        super(context, dialogTag, 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // accounts maps a login type to its bound value; null means that type is not bound, which
        // drops both its part of the summary and its change button.
        String phone = user.accounts.get(LoginFormat.PHONE.getLoginType());
        String email = user.accounts.get(LoginFormat.EMAIL.getLoginType());
        addTitle("jh_account_center");
        addText("ID " + user.userId + " · " + text("jh_type_" + user.loginType)
                + (phone == null ? "" : " · " + AppResources.getInstance().formatPhone(phone))
                + (email == null ? "" : " · " + email), 14, Color.parseColor("#808080"));
        List<String> actions = new ArrayList<>();
        if (Boolean.parseBoolean(arg)) {
            actions.add("jh_switch_account");
        }
        if (phone != null) {
            actions.add("jh_change_phone");
        }
        if (email != null) {
            actions.add("jh_change_email");
        }
        // Unlinking needs a third-party sign-in and more than one bound sign-in; with a single
        // bound sign-in the button is left out.
        if (user.thirdPartyType() != null && user.accounts.size() > 1) {
            actions.add("jh_unbind");
        }
        actions.add("jh_out_log");
        actions.add("jh_zx_account");
        for (String action : actions) {
            // The callback must be an AccountCenterListener because it is cast on each tap; each
            // lambda captures its own action key.
            addButton(action, "login_d_shape_round_bg_gray3", v -> ((AccountCenterListener) callback).onAction(action));
        }
    }
}
