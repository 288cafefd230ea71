// Stand-in for the bloc module's EasyRecyclerView list widget: a RecyclerView usable from a layout.
package org.cyritra.bloc.widget.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import org.cyritra.support.v7.widget.RecyclerView;

public class EasyRecyclerView extends RecyclerView {
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
