/*
 * Represents the header-only keep-alive request. The constructor fixes a 12-byte header carrying
 * the client's next sequence number, toByteArray serializes it, and parse reads a sequence number
 * back out of received bytes.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.client.BlacklistTcpClient;
import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.CommandId;

public class SmitActiveTestMessage {

    private final MessageHeader header;
    private static BlacklistTcpClient CLIENT;

    public SmitActiveTestMessage(BlacklistTcpClient client) {
        this.header = new MessageHeader();
        this.header.setMessageLength(12);
        this.header.setCommandId(CommandId.SMIT_ACTIVE_TEST);
        this.header.setSequenceNumber(client.getNextSequence());

        // The field is static, so it is shared by all instances and holds the client of whichever
        // message was constructed most recently.
        CLIENT = client;
    }

    public byte[] toByteArray() {
        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);
        return message;
    }

    /**
     * Uses only its argument, not this instance's header. Returns -1 when the command is not an
     * active test or the header fails to parse.
     */
    public long parse(byte[] message) {
        try {
            MessageHeader header = MessageHeader.parse(message);
            if (!CommandId.SMIT_ACTIVE_TEST.equals(header.getCommandId())) {
                return -1;
            }
            return header.getSequenceNumber();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
