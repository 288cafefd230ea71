/*
 * Holds global switches; Logger.debug reads the debug flag on every call.
 */
package com.landevik.im;

public class ImConfig {
    /**
     * 是否输出调试日志
     */
    public static boolean debug = false;
}
