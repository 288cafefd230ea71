/*
 * thumbDir is computed once when the class loads, from the external storage path, and ends in a
 * slash so file names can be appended directly.
 */
package org.cyritra.bloc.config;

import android.os.Environment;

public class AppConfig {
    public static class Dirs {
        /** 视频封面缓存目录 */
        public static final String thumbDir = Environment.getExternalStorageDirectory().getPath() + "/bloc/thumb/";
    }
}
