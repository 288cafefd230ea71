/*
 * Read-only view of a received chat message for app code: getters are public, but the chaining
 * setters are package-private, so only classes in com.landevik.im can fill one. Its fields match
 * ChatMessage's getters in name and type.
 */
package com.landevik.im;

/**
 * 收到的聊天消息
 */
public class YxMessage {
    private String senderUid;
    private String groupNum;
    /**
     * time and fileSize are long so they can hold ChatMessage's int64 fields without truncation.
     */
    private long time;
    private int serialNumber;
    private String fileOriginalName;
    private String fileDownloadUrl;
    private String msg;
    private long fileSize;
    private int receiverNum;
    private int status;

    public String getSenderUid() {
        return senderUid;
    }

    /**
     * Each setter returns this so a message can be filled in one chained expression; a field whose
     * setter is never called keeps its Java default, which is null for strings and 0 for numbers.
     */
    YxMessage setSenderUid(String senderUid) {
        this.senderUid = senderUid;
        return this;
    }

    public String getGroupNum() {
        return groupNum;
    }

    YxMessage setGroupNum(String groupNum) {
        this.groupNum = groupNum;
        return this;
    }

    public long getTime() {
        return time;
    }

    YxMessage setTime(long time) {
        this.time = time;
        return this;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    YxMessage setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public String getFileOriginalName() {
        return fileOriginalName;
    }

    YxMessage setFileOriginalName(String fileOriginalName) {
        this.fileOriginalName = fileOriginalName;
        return this;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    YxMessage setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    YxMessage setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public long getFileSize() {
        return fileSize;
    }

    YxMessage setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public int getReceiverNum() {
        return receiverNum;
    }

    YxMessage setReceiverNum(int receiverNum) {
        this.receiverNum = receiverNum;
        return this;
    }

    public int getStatus() {
        return status;
    }

    YxMessage setStatus(int status) {
        this.status = status;
        return this;
    }
}
