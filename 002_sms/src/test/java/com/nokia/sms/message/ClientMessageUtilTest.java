/*
 * Tests the SMIT message header and the client message builders. A header must survive
 * serialisation with an unsigned sequence number, parsing must refuse an unknown command id, and
 * the delete-blacklist builder must refuse an overlong number.
 */
package com.nokia.sms.message;

import com.nokia.sms.entity.CommandId;
import com.nokia.sms.entity.DelBlkBody;
import com.nokia.sms.exception.ParseException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ClientMessageUtilTest {

    @Test
    void headerRoundTripsUnsignedAndRefusesAnUnknownCommandId() throws Exception {
        MessageHeader header = new MessageHeader();
        header.setMessageLength(13);
        header.setCommandId(CommandId.SMIT_DELBLK_RESP);
        // 0xffffffff is the largest unsigned 32-bit value, so the round trip passes only if parse
        // reads the field back as a long rather than as -1.
        header.setSequenceNumber(0xffffffffL);
        assertEquals(header, MessageHeader.parse(header.toByteArray()));

        byte[] unknown = ClientMessageUtil.getSmitActiveTestMessage(1);
        // Byte 7 is the last byte of the command id, which follows the four-byte length. Setting
        // it to 2 turns the active-test id into one that CommandId does not define.
        unknown[7] = 2;
        assertThrows(ParseException.class, () -> MessageHeader.parse(unknown));
    }

    @Test
    void delBlkRefusesANumberOverTwelveBytes() {
        // The number has 13 characters, one more than the 12-byte field, so the builder throws
        // instead of truncating it.
        assertThrows(IllegalArgumentException.class,
                () -> ClientMessageUtil.getSmitDelBlkMessage(new DelBlkBody("1380000000123"), 1));
    }
}
