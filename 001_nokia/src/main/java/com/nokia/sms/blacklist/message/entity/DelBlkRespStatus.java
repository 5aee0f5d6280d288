/*
 * Maps the one-byte status of a remove-from-blacklist response, 0 or 1, to a constant with a
 * readable text; parse returns null for any other byte, so callers must handle null.
 */
package com.nokia.sms.blacklist.message.entity;

/**
 * 取消黑名单响应中的状态定义
 *
 */
public enum  DelBlkRespStatus {

    SUCCESS((byte)0,"成功"),
    FAILED((byte)1,"失败");

    public final byte value;
    public final String status;

    DelBlkRespStatus(final byte value, String status) {
        this.value = value;
        this.status = status;
    }
    public static DelBlkRespStatus parse(final byte value) {
        for (final DelBlkRespStatus item : values()) {
            if (value == item.value) {
                return item;
            }
        }
        return null;
    }

}
