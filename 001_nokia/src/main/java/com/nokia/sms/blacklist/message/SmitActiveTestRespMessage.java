/*
 * Represents the header-only keep-alive response, which carries the sequence number passed to the
 * constructor. toByteArray serializes it, and parse returns the sequence number from received
 * bytes.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.CommandId;

public class SmitActiveTestRespMessage {

    private final MessageHeader header = new MessageHeader();

    public SmitActiveTestRespMessage(long sequenceNumber) {
        this.header.setMessageLength(12);
        this.header.setCommandId(CommandId.SMIT_ACTIVE_TEST_RESP);
        this.header.setSequenceNumber(sequenceNumber);
    }

    public byte[] toByteArray() {
        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);
        return message;
    }

    /**
     * Returns -1 for a different command or an unparsable header. The parsed header is a local
     * variable, so this instance is left unchanged.
     */
    public long parse(byte[] message) {
        try {
            MessageHeader header = MessageHeader.parse(message);
            if (!CommandId.SMIT_ACTIVE_TEST_RESP.equals(header.getCommandId())) {
                return -1;
            }
            return header.getSequenceNumber();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
