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

/**
 * Maps a dialog tag to the view that renders it. Each view is built with the same tag string that
 * selected it.
 */
public class LoginPageFactory implements  PageFactory{

    @Override
    public Dialog create(Context context, String type) {
        // Tags match case-sensitively, and the cancellation tags mix "cancellation_" and
        // "Cancellation_" prefixes, so callers must pass the exact casing. A null type throws
        // NullPointerException in the string switch.
        switch (type) {
            case "loading_main_tag":
                return new LoginMainView(context,type);
            case "phone_login_tag":
                return new PhoneLoginView(context,type);
            case "email_login_tag":
                return new EmailLoginView(context,type);
            case "loading_login_tag":
                return new LoadingLoginView(context,type);
            case "login_change_email_tag":
                return new ChangeEmailView(context,type);
            case "login_change_phone_tag":
                return new PhoneChangeView(context,type);
            case "user_security_tag":
                return new UserSecurityView(context,type);
            case "login_out_tag":
                return new LogoutView(context,type);
            case "login_offsite_tag":
                return new OtherLoginView(context,type);
            case "login_un_bind":
                return new UnbindView(context,type);
            case "bind_fail_exist_account":
                return new TouristBindFailView(context,type);
            case "login_status_tag":
                return new LoginStatusView(context,type);

                //注销相关
            case "cancellation_15_tag":
                return new TipsView(context,type);
            case "Cancellation_Check_tag":
                return new CancellationCheckView(context,type);
            case "Cancellation_sure_tag":
                return new CancellationSureView(context,type);
            case "Cancellation_Notice_tag":
                return new CancellationNoticeView(context,type);
            case "Cancellation_out_tag":
                return new CancellationOutView(context,type);
            case "cancellation_success_tag":
                return new CancellationView(context,type);
        }
        // An unknown tag gives a DefaultView, never null, so callers always get a Dialog back.
        return new DefaultView(context);
    }
}
