package app.login.manager;

import java.util.ArrayList;
import java.util.List;

import app.AppHelper;
import app.login.factory.LoginPageFactory;
import callback.Callback;
import page.ActionDialog;
import page.Dialog;
import page.PageFactory;

/**
 * Shows the login engine's pages over the running Activity, each made by the page factory for its
 * tag, and takes them down.
 */
public class DialogManager {
    private final PageFactory factory = new LoginPageFactory();
    private final List<Dialog> shown = new ArrayList<>();

    /** Shows the page for tag with arg (what it shows about, or ""). */
    public Dialog createDialog(String tag, String arg) {
        return show(tag, arg, null);
    }

    /** Shows the page for tag with arg; callback, when given, hears what the user does on it. */
    public Dialog show(String tag, String arg, Callback callback) {
        Dialog dialog = factory.create(AppHelper.getInstance().getContext(), tag);
        if (callback != null) {
            ((ActionDialog) dialog).setCallback(callback);
        }
        dialog.show(arg);
        shown.add(dialog);
        return dialog;
    }

    /** Takes down every page shown, without telling their callbacks. */
    public void finishAll() {
        for (Dialog dialog : shown) {
            dialog.finish();
        }
        shown.clear();
    }
}
