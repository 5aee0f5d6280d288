/*
 * Object form of the 13-byte delete-blacklist response: a header carrying the given sequence
 * number, and a status byte at offset 12 set through the Lombok setter.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.CommandId;
import com.nokia.sms.blacklist.message.entity.DelBlkRespStatus;
import lombok.Setter;

@Setter
public class SmitDelblkRespMessage {

    private final MessageHeader header = new MessageHeader();
    private DelBlkRespStatus status;

    public SmitDelblkRespMessage(long sequenceNumber) {
        this.header.setMessageLength(13);
        this.header.setCommandId(CommandId.SMIT_DELBLK_RESP);
        this.header.setSequenceNumber(sequenceNumber);
    }

    /**
     * status must be set before this call, or reading its value throws NullPointerException.
     */
    public byte[] toByteArray() {
        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);
        message[12] = status.value;
        return message;
    }

    /**
     * Decodes in the same way as ClientParseUtil.parseSmitDelBlkRespMessage: null for a different
     * command or a bad header, otherwise the status at byte 12. A 12-byte array throws
     * ArrayIndexOutOfBoundsException, because only the header length is checked.
     */
    public DelBlkRespStatus parse(byte[] message) {
        try {
            MessageHeader header = MessageHeader.parse(message);
            if (!header.getCommandId().equals(CommandId.SMIT_DELBLK_RESP)) {
                return null;
            }

            return DelBlkRespStatus.parse(message[12]);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }
}
