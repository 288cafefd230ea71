package org.cyritra.bloc.usercenter.view;

import android.app.Activity;

/**
 * 发帖页面, 封面选择页面把选中的视频返回给它
 */
public class PostLandView extends Activity {
}
