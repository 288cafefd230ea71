// Stand-in for the bloc module's repackaged BaseRecyclerViewAdapterHelper view holder: finds the
// item's views by id and sets their text and images.
package org.cyritra.bloc.widget.baserecyclerviewadapterhelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.cyritra.support.v7.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
    }
}
