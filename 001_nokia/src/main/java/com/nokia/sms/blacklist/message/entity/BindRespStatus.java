/*
 * Names the one-byte status codes of a bind response, each with a readable text; parse scans the
 * constants in order and returns null for any unlisted byte, such as 1.
 */
package com.nokia.sms.blacklist.message.entity;

/**
 * 绑定响应中的状态定义
 *
 */
public enum  BindRespStatus {

    SUCCESS((byte)0,"成功"),
    STRUCTURE_ERROR((byte)12,"消息结构错"),
    ILLEGAL_SOURCE_IP((byte)13,"非法源地址"),
    AUTH_ERROR((byte)14,"认证错"),
    OTHER_ERROR((byte)21,"其他错误");
    public final byte value;
    public final String status;

    BindRespStatus(final byte value, String status) {
        this.value = value;
        this.status = status;
    }
    public static BindRespStatus parse(final byte value) {
        for (final BindRespStatus item : values()) {
            if (value == item.value) {
                return item;
            }
        }
        return null;
    }
    @Override
    public String toString() {
        // Joins the constant name and its text with a colon.
        return this.name() + ":" + status;
    }
}
