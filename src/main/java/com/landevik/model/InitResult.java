/*
 * Built by TokenFetcher: code and message are fixed at construction, and the connection fields are
 * assigned afterwards, even when code is not 0.
 */
package com.landevik.model;

/**
 * token验证结果：连接服务器的ip、port和会话token
 */
public class InitResult {
    public String ip;
    public int port;
    public String token;
    private final int code;
    private final String message;

    public InitResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; TokenFetcher uses -1 for any exception.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
