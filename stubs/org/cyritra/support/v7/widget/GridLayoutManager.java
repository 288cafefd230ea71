// Stand-in for the repackaged support-library GridLayoutManager: only the span count, which the
// RecyclerView stand-in uses as the number of items a row.
package org.cyritra.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(spanCount);
    }
}
