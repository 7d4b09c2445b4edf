/*
 * Adapts a list of login type keys to RecyclerView rows, each a padded FrameLayout holding one
 * blue TextView. onCreateViewHolder builds the views and wires a click listener that reads the
 * type from the label's tag, and onBindViewHolder sets that tag and the text for the row's
 * position. A click therefore reports the type bound to that row at the time of the click.
 */
package login.type.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import common.AppResources;
import res.ResourceUtil;
import util.ScreenUtil;

/**
 * The login page's list of the other login types: a button with each type's name. In grid mode
 * the buttons fill their cells, else each is 96dp wide.
 */
public class LoginTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, String type);
    }

    private final Context context;
    private final List<String> loginTypes;
    private final boolean gridMode;
    /**
     * May be null or set later; clicks made while it is null are ignored.
     */
    private OnItemClickListener listener;

    public LoginTypeAdapter(Context context, List<String> loginTypes, boolean gridMode) {
        this.context = context;
        this.loginTypes = loginTypes;
        this.gridMode = gridMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int gap = ScreenUtil.dp2px(context, 4);
        FrameLayout cell = new FrameLayout(context);
        cell.setPadding(gap, gap, gap, gap);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(AppResources.getInstance().getTextSize("jh_text_14"));
        label.setBackgroundResource(ResourceUtil.getId("drawable", "login_d_shape_round_bg_blue"));
        // Height is 40dp in both modes, inside the cell's 4dp padding; at density 2 that is 80px
        // high and, outside grid mode, 96 * 2 + 0.5 truncated to 192px wide.
        cell.addView(label, new FrameLayout.LayoutParams(gridMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ScreenUtil.dp2px(context, 96), ScreenUtil.dp2px(context, 40)));
        label.setOnClickListener(v -> {
            String type = (String) v.getTag();
            if (listener != null) {
                // The position comes from indexOf on the type, not from the holder, so if the list
                // holds a type twice both rows report the first one's index.
                listener.onItemClick((RecyclerView) parent, v, loginTypes.indexOf(type), type);
            }
        });
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract; onBindViewHolder finds
        // the label again as the cell's first child.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
        label.setTag(loginTypes.get(position));
        label.setText(AppResources.getInstance().getString("jh_type_" + loginTypes.get(position)));
    }

    @Override
    public int getItemCount() {
        return loginTypes.size();
    }
}
