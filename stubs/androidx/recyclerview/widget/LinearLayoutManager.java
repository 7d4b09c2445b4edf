package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX LinearLayoutManager: a horizontal one puts every item in one row, a
 * vertical one each in its own.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    int itemsPerRow(int itemCount) {
        return orientation == HORIZONTAL ? Math.max(itemCount, 1) : 1;
    }
}
