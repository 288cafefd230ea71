// Stand-in for the repackaged support-library RecyclerView: lays out every item view in rows of
// the layout manager's span count and binds them all again on notifyDataSetChanged; no
// recycling, scrolling or animation.
package org.cyritra.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        refresh();
    }

    /**
     * The animator is ignored here, whereas the support library keeps it to animate item changes.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.view = this;
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
        removeAllViews();
        if (adapter == null || layout == null) {
            return;
        }
        LinearLayout row = null;
        // Every item is created, bound and kept at once, whereas the support library binds only
        // items near the visible area and recycles holders.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i == holders.size()) {
                holders.add(adapter.onCreateViewHolder(this));
            }
            adapter.onBindViewHolder(holders.get(i), i);
            if (i % layout.spanCount == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            row.addView(holders.get(i).itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        protected abstract VH onCreateViewHolder(ViewGroup parent);

        protected abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return -1;
        }

        public void notifyDataSetChanged() {
            if (view != null) {
                view.refresh();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    public abstract static class ItemAnimator {
    }
}
