/*
 * Decodes the whole file on the calling thread; decodeFile returns null for an unreadable file,
 * which then clears the view.
 */
package org.cyritra.bloc.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoadUtil {
    public static void showLocalImage(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
