/*
 * Path helpers: a stable cache file name derived from a path, and an existence check.
 */
package org.cyritra.bloc.utils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /** 由路径得到的缓存文件名: 路径的 MD5 (十六进制) */
    public static String cacheName(String path) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(path.getBytes());
            // BigInteger drops leading zeros, so %032x pads the result back to 32 hex digits; the
            // path bytes use the platform default charset.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 路径不为空且文件存在 */
    public static boolean exists(String path) {
        // Directories give false, because isFile accepts only regular files.
        return !TextUtil.isEmpty(path) && new File(path).isFile();
    }
}
