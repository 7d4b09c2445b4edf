package base;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * The page for a tag no page has: says so; its close button takes it down.
 */
public class DefaultView extends BaseLoginView {

    public DefaultView(Context context) {
        super(context, "default_tag", 0);
    }

    @Override
    public void onViewCreated(ViewGroup contentView) {
        addText(text("jh_page_unknown"), 16, Color.BLACK);
    }
}
