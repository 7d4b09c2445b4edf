package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX GridLayoutManager: rows of spanCount cells of equal width.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    int itemsPerRow(int itemCount) {
        return spanCount;
    }
}
