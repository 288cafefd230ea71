/*
 * Connects VideoThumbUtil to a list row; the callback arrives on the main thread, so it may update
 * the image view directly.
 */
package org.cyritra.photo.activity;

import android.widget.ImageView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ImageLoadUtil;
import org.cyritra.bloc.utils.VideoThumbUtil;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.EntityVideo;

/**
 * 封面生成后记下它的路径, 并显示在条目中
 */
class ThumbLoadCallback implements VideoThumbUtil.Callback {
    final BaseViewHolder holder;
    final EntityVideo video;

    ThumbLoadCallback(ThumbSelectActivity.ThumbAdapter adapter, BaseViewHolder holder, EntityVideo item) {
        this.holder = holder;
        this.video = item;
    }

    @Override
    public void onThumbLoaded(String thumbPath) {
        // Stores the path on the video first so code reading the item later has it, then decodes
        // the file and shows it in the row's img_fm view.
        video.setThumbPath(thumbPath);
        ImageLoadUtil.showLocalImage(thumbPath, (ImageView) holder.getView(R.id.img_fm));
    }
}
