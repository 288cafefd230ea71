// Stand-in for the bloc module's repackaged BaseRecyclerViewAdapterHelper adapter: a
// RecyclerView.Adapter that inflates one layout an item and hands each item to convert.
package org.cyritra.bloc.widget.baserecyclerviewadapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import org.cyritra.support.v7.widget.RecyclerView;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    protected K onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    protected void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts only data items in this stub, unlike the library's adapter, which also counts
        // header, footer, empty and load-more views.
        return data.size();
    }
}
