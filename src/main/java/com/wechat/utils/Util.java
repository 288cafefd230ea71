package com.wechat.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的图片工具
 */
public class Util {
    /**
     * The bitmap compressed to JPEG bytes, e.g. for a share's thumbnail; it is recycled afterwards
     * when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle)
            bmp.recycle();
        return output.toByteArray();
    }
}
