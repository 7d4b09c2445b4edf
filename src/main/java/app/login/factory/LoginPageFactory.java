/*
 * Maps a string tag to the login-related dialog view for that tag, and falls back to a DefaultView
 * for any tag it does not know. Each known view is built with the context and the same tag it was
 * matched on. Callers go through the PageFactory interface, so every result is returned as a
 * Dialog.
 */
package app.login.factory;

import android.content.Context;

import base.DefaultView;
import page.Dialog;
import page.PageFactory;
import phone.login.ui.view.PhoneLoginView;

import login.dialog.CancellationCheckView;
import login.dialog.CancellationNoticeView;
import login.dialog.CancellationOutView;
import login.dialog.CancellationSureView;
import login.dialog.CancellationView;
import login.dialog.ChangeEmailView;
import login.dialog.EmailLoginView;
import login.dialog.LoadingLoginView;
import login.dialog.LoginMainView;
import login.dialog.LoginStatusView;
import login.dialog.LogoutView;
import login.dialog.OtherLoginView;
import login.dialog.PhoneChangeView;
import login.dialog.TipsView;
import login.dialog.TouristBindFailView;
import login.dialog.UnbindView;
import login.dialog.UserSecurityView;

public class LoginPageFactory implements  PageFactory{

    @Override
    public Dialog create(Context context, String tag) {
        // Tags match case-sensitively, and the cancellation tags mix "cancellation_" and
        // "Cancellation_" prefixes, so callers must pass the exact casing. A null tag throws
        // NullPointerException in the string switch.
        switch (tag) {
            // Despite the loading prefix, this tag opens the main login view; the loading view is
            // reached through loading_login_tag below.
            case "loading_main_tag":
                return new LoginMainView(context,tag);
            case "phone_login_tag":
                return new PhoneLoginView(context,tag);
            case "email_login_tag":
                return new EmailLoginView(context,tag);
            case "loading_login_tag":
                return new LoadingLoginView(context,tag);
            case "login_change_email_tag":
                return new ChangeEmailView(context,tag);
            case "login_change_phone_tag":
                return new PhoneChangeView(context,tag);
            case "user_security_tag":
                return new UserSecurityView(context,tag);
            case "login_out_tag":
                return new LogoutView(context,tag);
            case "login_offsite_tag":
                return new OtherLoginView(context,tag);
            case "login_un_bind":
                return new UnbindView(context,tag);
            case "bind_fail_exist_account":
                return new TouristBindFailView(context,tag);
            case "login_status_tag":
                return new LoginStatusView(context,tag);

                //注销相关
            case "cancellation_15_tag":
                // The account cancellation flow starts with a TipsView, and each of the remaining
                // cancellation tags maps to its own cancellation view.
                return new TipsView(context,tag);
            case "Cancellation_Check_tag":
                return new CancellationCheckView(context,tag);
            case "Cancellation_sure_tag":
                return new CancellationSureView(context,tag);
            case "Cancellation_Notice_tag":
                return new CancellationNoticeView(context,tag);
            case "Cancellation_out_tag":
                return new CancellationOutView(context,tag);
            case "cancellation_success_tag":
                return new CancellationView(context,tag);
        }
        // Reached for any unmatched tag. Unlike the other views, DefaultView gets only the context
        // and not the tag, so a mistyped tag quietly yields this fallback instead of an error.
        return new DefaultView(context);
    }
}
