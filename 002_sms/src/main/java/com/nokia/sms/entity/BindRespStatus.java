/*
 * Maps the status byte of a bind reply to one of five named codes, each paired with a readable
 * text.
 */
package com.nokia.sms.entity;

public enum BindRespStatus {

    SUCCESS((byte) 0, "成功"),
    STRUCTURE_ERROR((byte) 12, "消息结构错"),
    ILLEGAL_SOURCE_IP((byte) 13, "非法源地址"),
    AUTH_ERROR((byte) 14, "认证错"),
    OTHER_ERROR((byte) 21, "其他错误");

    public final byte value;
    public final String status;

    BindRespStatus(byte value, String status) {
        this.value = value;
        this.status = status;
    }

    /**
     * Searches the five codes in turn and returns null for any other byte, for example 1.
     */
    public static BindRespStatus parse(byte value) {
        for (BindRespStatus status : BindRespStatus.values()) {
            if (value == status.value) {
                return status;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Yields e.g. "AUTH_ERROR:认证错".
        return name() + ":" + status;
    }
}
