/*
 * Object form of the 13-byte bind response: a fixed header with sequence number 0, plus a status
 * supplied through the Lombok setter.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.message.entity.CommandId;
import lombok.Setter;

@Setter
public class SmitBindRespMessage {

    private final MessageHeader header = new MessageHeader();
    private BindRespStatus status;

    public SmitBindRespMessage() {
        this.header.setMessageLength(13);
        this.header.setCommandId(CommandId.SMIT_BIND_RESP);
        this.header.setSequenceNumber(0);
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
}
