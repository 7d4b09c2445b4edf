/*
 * Builds the login entry screen from a layout and wires each login route to a shared agreement
 * gate. onViewCreated reads the configured login types and shows phone and email entries, a
 * tourist entry when no user id is known, and a RecyclerView of the remaining third-party types.
 * That list is a single-row grid when neither phone nor email is configured, otherwise a
 * horizontal list. Phone, email and tourist clicks set loginType and call createLoginPage, which
 * maps it to a login adapter and a dialog tag. Tourist and third-party clicks also pass their type
 * to the LoginTypeListener. Every route first calls checkAgreed, which is fed by the agreement
 * checkbox when the app locale is 0.
 */
package login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agreement.AgreementNavigator;
import app.AppHelper;
import base.BaseLoginView;
import callback.Callback;
import callback.LoginTypeListener;
import app.login.manager.LoginManager;

import com.common.account.utils.LoginFormat;
import com.common.game.GameActHelper;
import com.common.login.ui.R;

import page.ActionDialog;
import page.Dialog;
import page.LoginAdapter;
import page.LoginAdapterPage;

import java.util.ArrayList;
import java.util.List;

import login.type.list.adapter.LoginTypeAdapter;

import common.AppResources;
import util.ScreenUtil;

/**
 * 描述：登录主界面
 */
public class LoginMainView extends BaseLoginView implements ActionDialog {

    /**
     * Set only by setCallback and null-checked at each use. Until it is set, clicks still open
     * pages but no type is reported.
     */
    private LoginTypeListener loginListener;
    /**
     * Holds whichever of the two tourist views onViewCreated selected.
     */
    private TextView touristView;
    private RecyclerView otherTypeList;
    /**
     * True when neither phone nor email is configured. It decides the RecyclerView layout manager
     * and the wider width in getMaxWidth.
     */
    private boolean gridMode;

    /**
     * Mirrors the agreement checkbox and starts unchecked, so on locale 0 every login route is
     * blocked until the box is ticked.
     */
    private boolean agreed = false;
    /**
     * 0 means tourist, 1 phone, 2 email; createLoginPage reads it. Click handlers set it just
     * before calling createLoginPage.
     */
    private int loginType = 0;


    public LoginMainView(@NonNull Context context, String dialogTag) {
        // The base class is given the layout resource id to inflate.
        super(context, dialogTag, R.layout.login_main_view);
    }

    public static boolean verifyAgreed(LoginMainView loginMainView) {
        return loginMainView.checkAgreed();
    }

    public static void applyLinkUnderline(LoginMainView loginMainView, String key, TextPaint ds) {
        loginMainView.setLinkUnderline(key, ds);
    }

    /**
     * Stores the new type and returns that same value, not the previous one.
     */
    public static int setLoginType(LoginMainView loginMainView, int loginType) {
        loginMainView.loginType = loginType;
        return loginType;
    }

    public static LoginTypeListener getLoginListener(LoginMainView loginMainView) {
        return loginMainView.loginListener;
    }

    public static void handleAgreementClick(LoginMainView loginMainView, String key) {
        loginMainView.openAgreement(key);
    }

    @Override
    public void setCallback(Callback listener) {
        // Throws ClassCastException if the Callback is not a LoginTypeListener.
        this.loginListener = (LoginTypeListener) listener;
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, then the listener is told.
        super.dismiss();
        if (loginListener != null) {
            loginListener.onDisMiss();
        }
    }

    @Override
    public float getMaxWidth() {
        // Worked example: in grid mode with a non-zero locale and 3 configured types, the width is
        // dpToPx(110 + 3*50) = dpToPx(260). The count comes from the full configured list,
        // including types filtered out of the grid below.
        if (gridMode && GameActHelper.getAppLocal() != 0) {
            return dpToPx(110 + AppResources.getInstance().getLoginTypes().size() * 50);
        }
        return super.getMaxWidth();
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        super.onViewCreated(contentView);
        // Copied so the removals further down do not alter the list AppResources returns.
        List<String> loginTypeList = new ArrayList<>(AppResources.getInstance().getLoginTypes());

        boolean hasPhone = false;
        // The phone entry is shown only when configured. hasPhone later chooses which tourist view
        // to use.
        if (loginTypeList.contains(LoginFormat.PHONE.getLoginType())) {
            hasPhone = true;
            View phoneView = contentView.findViewById(R.id.login_phone_type);
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 点击手机登录 ");
                    // When the gate fails, checkAgreed has already shown a toast and no page is
                    // created.
                    if (checkAgreed()) {
                        loginType = 1;
                        createLoginPage();
                    }
                }
            });
        }

        boolean hasEmail = false;
        if (loginTypeList.contains(LoginFormat.EMAIL.getLoginType())) {
            hasEmail = true;
            View mailLoginView = contentView.findViewById(R.id.login_email_type);
            mailLoginView.setVisibility(View.VISIBLE);
            mailLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 点击邮箱登录 ");
                    if (checkAgreed()) {
                        loginType = 2;
                        createLoginPage();
                    }
                }
            });
        }


        // Tourist is offered only when configured and there is no current user or its user id is
        // empty.
        if (loginTypeList.contains(LoginFormat.TU.getLoginType())
                && (LoginManager.getInstance().currentUser == null || TextUtils.isEmpty(LoginManager.getInstance().getUserId()))) {
            // Without phone and email the tourist entry uses the login_tourist1_type slot,
            // otherwise login_tourist_type, so it sits differently in the two layouts.
            touristView = contentView.findViewById(!hasPhone && !hasEmail ? R.id.login_tourist1_type : R.id.login_tourist_type);
            touristView.setVisibility(View.VISIBLE);
            touristView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            touristView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 点击游客登录 ");
                    if (checkAgreed()) {
                        // Opens the tourist page (tag loading_login_tag) and, unlike phone and
                        // email, immediately reports the TU type to the listener.
                        loginType = 0;
                        createLoginPage();
                        // 直接游客登录
                        if (loginListener != null) {
                            loginListener.onSelectLoginType(getContext(), LoginFormat.TU.getLoginType());
                        }
                    }

                }
            });
        }

        otherTypeList = contentView.findViewById(R.id.login_other_type_list);
        // Computed from the unfiltered list, before the removals below.
        gridMode = !loginTypeList.contains(LoginFormat.PHONE.getLoginType())
                && !loginTypeList.contains(LoginFormat.EMAIL.getLoginType());
        // 游客登录单独处理
        loginTypeList.remove(LoginFormat.TU.getLoginType());
        // remove(Object) drops only the first matching entry. For example, [phone, tu, google, fb]
        // becomes [google, fb] with gridMode false, so a horizontal list is used.
        loginTypeList.remove(LoginFormat.ATM.getLoginType());
        // 删除手机，邮箱登录类型
        loginTypeList.remove(LoginFormat.EMAIL.getLoginType());
        loginTypeList.remove(LoginFormat.PHONE.getLoginType());

        // If nothing remains, the third-party group is never made visible and only a log line is
        // written.
        if (!loginTypeList.isEmpty()) {
            View otherTypeGroup = contentView.findViewById(R.id.login_other_type_group);
            if (gridMode) {
                // In grid mode the tips text is hidden and the group background cleared, so the
                // icons stand alone.
                contentView.findViewById(R.id.login_other_type_tips).setVisibility(View.GONE);
                otherTypeGroup.setBackgroundColor(Color.TRANSPARENT);
            }
            otherTypeGroup.setVisibility(View.VISIBLE);
            // The grid's column count equals the item count: with [tu, google, fb], gridMode is
            // true, two items remain, and both sit in one row of two columns.
            otherTypeList.setLayoutManager(gridMode ? new GridLayoutManager(getContext(), loginTypeList.size()) : new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            LoginTypeAdapter adapter = new LoginTypeAdapter(getContext(), loginTypeList, gridMode);
            adapter.setOnItemClickListener(new LoginTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, String type) {
                    log(" 点击三方登录登录 " + type);
                    // Third-party types only notify the listener; no page is created here, and
                    // nothing happens without agreement or a listener.
                    if (checkAgreed() && loginListener != null) {
                        loginListener.onSelectLoginType(getContext(), type);
                    }
                }
            });
            otherTypeList.setAdapter(adapter);
        } else {
            log("没有配置三方类型");
        }

        // The agreement row and checkbox exist only for locale 0. Other locales get a 150dp
        // minimum width instead.
        if (GameActHelper.getAppLocal() == 0) {
            contentView.findViewById(R.id.login_user_agreement_group).setVisibility(View.VISIBLE);
            CheckBox checkBox = contentView.findViewById(R.id.login_check_box);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeChanged(buttonView, isChecked));
            TextView tvAgreement = contentView.findViewById(R.id.login_agreement);

            // Four segments are appended in order. Keys 1 and 3 use the text colour, 2 and 4 the
            // link colour. All four are clickable spans, but only 2 and 4 open a page or get
            // underlined.
            tvAgreement.append(createAgreementSpan("jh_login_xy_login1", R.color.login_privacy_text));
            tvAgreement.append(createAgreementSpan("jh_login_xy_login2", R.color.login_privacy_link));
            tvAgreement.append(createAgreementSpan("jh_login_xy_login3", R.color.login_privacy_text));
            tvAgreement.append(createAgreementSpan("jh_login_xy_login4", R.color.login_privacy_link));
            // A transparent highlight removes the tap background, and LinkMovementMethod is needed
            // for the ClickableSpan onClick calls to fire.
            tvAgreement.setHighlightColor(Color.TRANSPARENT);
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            setMinimumWidth(ScreenUtil.dp2px(getContext(), 150f));
        }

    }

    /**
     * Passes when the locale is 1 or the checkbox is ticked. Otherwise it shows the
     * jh_login_yd_login toast and returns false.
     */
    private boolean checkAgreed() {
        if (GameActHelper.getAppLocal() == 1) {
            return true;
        }
        if (agreed) {
            return true;
        }
        AppResources.getInstance().showToast(AppResources.getInstance().getString("jh_login_yd_login"));

        return false;
    }


    /**
     * Phone and email use logId "0", while tourist and any unknown type use "". An unknown
     * loginType also leaves the tag and adapter null. The adapter is attached only when the
     * created dialog is a LoginAdapterPage. The click handlers here ignore the returned dialog.
     */
    public Dialog createLoginPage() {
        LoginAdapter adapter = null;
        String tag = null;
        String logId = "0";
        if (loginType == 0) {
            adapter = LoginManager.getInstance().getLoginAdapter(LoginFormat.TU.getLoginType());
            tag = "loading_login_tag";
            logId = "";
        } else if (loginType == 1) {
            adapter = LoginManager.getInstance().getLoginAdapter(LoginFormat.PHONE.getLoginType());
            tag = "phone_login_tag";
        } else if (loginType == 2) {
            adapter = LoginManager.getInstance().getLoginAdapter(LoginFormat.EMAIL.getLoginType());
            tag = "email_login_tag";
        } else {
            logId = "";
        }
        Dialog dialog = LoginManager.getInstance().getDialogManager().createDialog(tag, logId);
        if (adapter != null && dialog instanceof LoginAdapterPage) {
            LoginAdapterPage page = (LoginAdapterPage) dialog;
            page.setLoginAdapter(adapter);
        }
        return dialog;
    }

    private SpannableString createAgreementSpan(String key, int colorId) {
        SpannableString spannableString = new SpannableString(AppResources.getInstance().getString(key));

        // The span covers the whole segment, so any tap on it goes to openAgreement with that
        // segment's key.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreement(key);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //设置下划线及文字颜色
                setLinkUnderline(key, ds);
                // The colour is resolved on every draw, which overrides the default link colour
                // set by super.updateDrawState.
                ds.setColor(getContext().getResources().getColor(colorId));
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Only keys 2 and 4 open a page, using the context from AppHelper cast to Activity. Any other
     * key does nothing.
     */
    private void openAgreement(String key) {
        if ("jh_login_xy_login2".equals(key)) {
            log("点击用户协议");
            AgreementNavigator.gotoTermsServiceStatic((Activity) AppHelper.getInstance().getContext());
        } else if ("jh_login_xy_login4".equals(key)) {
            log("点击隐私协议");
            AgreementNavigator.gotoPrivacyPolicyStatic((Activity) AppHelper.getInstance().getContext());
        }

    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        // This is the only writer of agreed, which checkAgreed reads on each login click.
        agreed = isChecked;
        log(String.format("用户%s了用户协议", isChecked ? "勾选" : "取消"));
    }


    private void setLinkUnderline(String key, TextPaint ds) {
        // Only the two link keys are underlined; the plain-text segments explicitly have underline
        // turned off.
        if (key.equals("jh_login_xy_login2") || key.equals("jh_login_xy_login4")) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);

        }
    }


}
