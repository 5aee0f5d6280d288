/*
 * Lists the SMIT command ids as longs. Each response id is its request id with the 0x80000000 bit
 * set, for example 0x1 and 0x80000001.
 */
package com.nokia.sms.entity;

public enum CommandId {
    SMIT_BIND(0x00000001L),
    SMIT_BIND_RESP(0x80000001L),

    SMIT_ACTIVE_TEST(0x0000000fL),
    SMIT_ACTIVE_TEST_RESP(0x8000000fL),

    SMIT_DELBLK(0x00000003L),
    SMIT_DELBLK_RESP(0x80000003L);

    public final long value;

    CommandId(long value) {
        this.value = value;
    }

    /**
     * Returns null for an id that isn't listed; MessageHeader.parse turns that null into a
     * ParseException.
     */
    public static CommandId parse(long value) {
        for (CommandId commandId : CommandId.values()) {
            if (value == commandId.value) {
                return commandId;
            }
        }
        return null;
    }
}
