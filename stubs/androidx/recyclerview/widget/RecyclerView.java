/*
 * Builds every item view as soon as both an adapter and a layout manager are set, unlike AndroidX,
 * which creates item views during layout.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX RecyclerView (an AAR that Maven can't put on the class path): it lays out
 * a view for each of the adapter's items, in rows as its layout manager says (a horizontal row
 * scrolls). It keeps every item's view (no recycling).
 */
public class RecyclerView extends LinearLayout {
    private LayoutManager layoutManager;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        populate();
    }

    /**
     * Unlike AndroidX, whose item views are its direct children, this stub's children are rows, or
     * scroll views holding a row, with the item views inside them.
     */
    private void populate() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        int perRow = layoutManager.itemsPerRow(count);
        boolean cells = layoutManager instanceof GridLayoutManager;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                if (perRow > 1 && !cells) {
                    HorizontalScrollView scroll = new HorizontalScrollView(getContext());
                    scroll.addView(row);
                    addView(scroll);
                } else {
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
            row.addView(adapter.createAndBind(this, i),
                    new LayoutParams(cells ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, cells ? 1 : 0));
        }
    }

    public abstract static class LayoutManager {
        abstract int itemsPerRow(int itemCount);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        android.view.View createAndBind(RecyclerView parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class ViewHolder {
        public final android.view.View itemView;

        public ViewHolder(android.view.View itemView) {
            this.itemView = itemView;
        }
    }
}
