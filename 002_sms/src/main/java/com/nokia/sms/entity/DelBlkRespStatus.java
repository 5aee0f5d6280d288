/*
 * Maps the status byte of a delete reply to SUCCESS (0x00) or FAILED (0x01). parse returns null
 * for any other byte, so callers face three outcomes, not two.
 */
package com.nokia.sms.entity;

public enum DelBlkRespStatus {
    SUCCESS((byte) 0x00, "成功"),
    FAILED((byte) 0x01, "失败");

    public final byte value;
    public final String status;

    DelBlkRespStatus(byte value, String status) {
        this.value = value;
        this.status = status;
    }

    public static DelBlkRespStatus parse(byte value) {
        for (DelBlkRespStatus status : DelBlkRespStatus.values()) {
            if (value == status.value) {
                return status;
            }
        }
        return null;
    }
}
