/*
 * Makes this row's video the activity's single selectedVideo, replacing any earlier one, then has
 * the adapter rebind every row so they all reflect the change.
 */
package org.cyritra.photo.activity;

import android.view.View;

import org.cyritra.photo.bean.EntityVideo;

class SelectClickListener implements View.OnClickListener {
    final EntityVideo video;
    final ThumbSelectActivity.ThumbAdapter adapter;

    SelectClickListener(ThumbSelectActivity.ThumbAdapter adapter, EntityVideo item) {
        this.adapter = adapter;
        this.video = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedVideo = video;
        adapter.notifyDataSetChanged();
    }
}
