package org.cyritra.bloc.utils;

/**
 * Null and zero-length sequences both count as empty.
 */
public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
