/*
 * Checks that ByteArrayUtil reads four-byte integers signed and unsigned, including when fewer
 * than four bytes remain after the offset.
 */
package com.nokia.common.io;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ByteArrayUtilTest {

    @Test
    void fewerThanFourBytesLeftReadAsTheLowBytes() {
        byte[] source = {0x7f, 0x01, 0x02};
        // From offset 1 only 0x01 and 0x02 remain, read as 0x0102 = 258. The value is the same
        // signed and unsigned because the top bit is clear.
        assertEquals(258, ByteArrayUtil.parseInteger(source, 1));
        assertEquals(258L, ByteArrayUtil.parseUnsignedInteger(source, 1));
    }

    @Test
    void allOnesAreMinusOneSignedAndPositiveUnsigned() {
        // -1 becomes four 0xff bytes, which read signed as -1 and unsigned as 2^32 - 1 =
        // 4294967295.
        byte[] source = ByteArrayUtil.toByteArray(-1);
        assertEquals(-1, ByteArrayUtil.parseInteger(source, 0));
        assertEquals(4294967295L, ByteArrayUtil.parseUnsignedInteger(source, 0));
    }
}
