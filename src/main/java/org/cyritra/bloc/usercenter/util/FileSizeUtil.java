/*
 * Rounds up to whole megabytes: 0 bytes gives 0, 1 byte gives 1 and 1048577 bytes gives 2.
 */
package org.cyritra.bloc.usercenter.util;

import java.io.File;

public class FileSizeUtil {
    private static final long MB = 1024 * 1024;

    /** 文件大小, 以 MB 为单位向上取整 */
    public static int getFileSize(File file) {
        return (int) ((file.length() + MB - 1) / MB);
    }
}
