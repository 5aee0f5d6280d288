/*
 * Holds command ids as long so values with bit 31 set stay positive; each response id is its
 * request id plus 0x80000000, e.g. 0x3 and 0x80000003. parse returns null when nothing matches.
 */
package com.nokia.sms.blacklist.message.entity;

/**
 * 命令ID定义
 */
public enum  CommandId {

    SMIT_BIND(0x00000001L),
    SMIT_BIND_RESP(0x80000001L),
    SMIT_ACTIVE_TEST(0x0000000FL),
    SMIT_ACTIVE_TEST_RESP(0x8000000FL),
    SMIT_DELBLK(0x00000003L),
    SMIT_DELBLK_RESP(0x80000003L);
    public final long value;

    CommandId(final long value) {
        this.value = value;
    }
    public static CommandId parse(final long value) {
        for (final CommandId item : values()) {
            if (value == item.value) {
                return item;
            }
        }
        return null;
    }

}
