/*
 * Shows the device's videos in a five-column grid and hands the chosen one back to the caller as
 * an "entity_video" extra with RESULT_OK. onCreate starts LoadVideosTask on a background thread,
 * which queries VideoUtils and posts a refresh to the main-thread handler. Tapping a cell opens
 * VideoPlayActivity for REQUEST_VIDEO, and a video sent back from there is returned at once.
 * Confirm instead runs VideoCheckTask off the main thread, and that task posts its outcome back
 * through the same handler. selectedVideo and handler are package-visible so these helper classes
 * can read them.
 */
package org.cyritra.photo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.AppConfig;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.utils.FileUtil;
import org.cyritra.bloc.utils.ImageLoadUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VideoThumbUtil;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.EntityVideo;
import org.cyritra.photo.video.VideoUtils;
import org.cyritra.support.v7.widget.GridLayoutManager;
import org.cyritra.support.v7.widget.RecyclerView;

/**
 * 封面选择页面
 */
public class ThumbSelectActivity extends Activity implements View.OnClickListener {
    /**
     * The request code VideoItemClickListener starts the player with; onActivityResult matches it.
     */
    static final int REQUEST_VIDEO = 1005;
    private TextView backText;
    private TextView confirmText;
    private TextView tipText;
    private LinearLayout processLayout;
    /**
     * The same list object is passed to ThumbAdapter in onCreate, so the grid shows whatever this
     * list holds.
     */
    List<EntityVideo> videos = new ArrayList<>();
    private RecyclerView recyclerView;
    ThumbAdapter adapter;
    /**
     * Null until a video is picked; fillItem marks the matching cell, confirm refuses to go on
     * while it is null, and returnResult sends it back.
     */
    EntityVideo selectedVideo;
    /**
     * Set by VideoItemClickListener to the tapped video's path before it checks the file.
     */
    String videoPath;
    /**
     * Created with the activity on the main thread, so runnables posted from the loader and check
     * threads run there and may touch views.
     */
    Handler handler = new Handler();
    private LoadVideosTask loadTask;


    /**
     * Puts the selection into the result intent and finishes; the caller reads it from the
     * "entity_video" extra.
     */
    final void returnResult() {
        Intent intent = new Intent(this, PostLandView.class);
        intent.putExtra("entity_video", selectedVideo);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Full display width in pixels, used to size each grid cell.
     */
    public int getScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored and the grid stays open; otherwise the video sent back
        // by the player replaces the selection and is returned directly.
        if (requestCode == REQUEST_VIDEO && data != null) {
            selectedVideo = data.getParcelableExtra("entity_video");
            returnResult();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backText) {
            finish();
        } else if (v == confirmText) {
            // Nothing selected yet: show a toast and stay on the page.
            if (selectedVideo == null) {
                Toast.makeText(this, getResources().getString(ResUtils.id(this, R.string.bloc_upload_file_is_not_null)), Toast.LENGTH_SHORT).show();
            } else {
                //开始判断
                new Thread(new VideoCheckTask(this)).start();
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.bloc_thumb_select_layout));
        recyclerView = findViewById(ResUtils.id(this, R.id.gridView_thumb));
        // Five columns, matching the screen width divided by five that fillItem uses for each
        // cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setItemAnimator(null);
        backText = findViewById(ResUtils.id(this, R.id.txt_back));
        confirmText = findViewById(ResUtils.id(this, R.id.txt_confirm));
        processLayout = findViewById(ResUtils.id(this, R.id.layout_proccess));
        // Alpha 80 of 255 makes the progress overlay's background mostly transparent.
        processLayout.getBackground().setAlpha(80);
        tipText = findViewById(ResUtils.id(this, R.id.txt_tip));
        backText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        adapter = new ThumbAdapter(ResUtils.id(this, R.layout.bloc_thumb_item_layout), videos);
        recyclerView.setAdapter(adapter);
        // The MediaStore query runs off the main thread; its results arrive through handler.
        loadTask = new LoadVideosTask(this);
        new Thread(loadTask).start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever MediaStore cursors VideoUtils still holds in its static fields and
        // clears them.
        VideoUtils.releaseCursors();
        System.gc();
    }

    public class ThumbAdapter extends BaseQuickAdapter<EntityVideo, BaseViewHolder> {
        //供条目点击监听使用
        final ThumbSelectActivity activity = ThumbSelectActivity.this;

        public ThumbAdapter(int layoutResId, List<EntityVideo> data) {
            super(layoutResId, data);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected void fillItem(BaseViewHolder holder, EntityVideo item) {
            String duration = VideoUtils.formatDuration(item.getDuration());
            holder.setText(R.id.txt_time, duration);
            if (selectedVideo == null) {
                holder.setImageResource(R.id.img_select, ResUtils.id(mContext, R.drawable.bloc_photo_selected_default));
            } else {
                if (item.getId() == selectedVideo.getId()) {
                    holder.setImageResource(R.id.img_select, ResUtils.id(ThumbSelectActivity.this, R.drawable.bloc_photo_selected));
                } else {
                    holder.setImageResource(R.id.img_select, ResUtils.id(mContext, R.drawable.bloc_photo_selected_default));
                }
            }
            // Thumbnails are cached as JPEG files named from the video path. A cached file wins
            // over the MediaStore thumbnail path and is recorded on the item; otherwise loading is
            // handed to VideoThumbUtil with a ThumbLoadCallback bound to this holder and item.
            String thumbPath = AppConfig.Dirs.thumbDir + FileUtil.cacheName(item.getPath()) + ".jpg";
            if (new File(thumbPath).exists()) {
                item.setThumbPath(thumbPath);
                ImageLoadUtil.showLocalImage(thumbPath, (ImageView) holder.getView(R.id.img_fm));
            } else {
                VideoThumbUtil.loadThumb(item.getPath(), new ThumbLoadCallback(this, holder, item));
            }
            // The marker and the whole cell get separate listeners: SelectClickListener for the
            // marker, and VideoItemClickListener, which opens the player, for the cell.
            holder.getView(R.id.img_select).setOnClickListener(new SelectClickListener(this, item));
            holder.getConvertView().setOnClickListener(new VideoItemClickListener(this, item));
            // Integer division: a 1080-pixel-wide screen gives 216-by-216 cells, and any leftover
            // pixels are dropped.
            int viewWidth = getScreenWidth() / 5;
            //修改图片宽度
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewWidth);
            holder.getConvertView().setLayoutParams(layoutParams);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected void convert(BaseViewHolder helper, EntityVideo item) {
            this.fillItem(helper, item);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id tracks a slot rather than a particular video.
            return position;
        }
    }


    class LoadVideosTask implements Runnable {
        final ThumbSelectActivity activity = ThumbSelectActivity.this;
        private Context context;
        /**
         * Query result, kept on the task, which is what gets posted inside RefreshListTask.
         */
        List<EntityVideo> list;

        public LoadVideosTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Runs on the worker thread; queryVideos can return null or an empty list.
            list = VideoUtils.queryVideos(context);
            // Only a non-empty list is added, on the main thread with its refresh. A null result
            // from queryVideos leaves the grid empty.
            if (list != null && !list.isEmpty()) {
                handler.post(new RefreshListTask(this));
            }
        }

    }
}
