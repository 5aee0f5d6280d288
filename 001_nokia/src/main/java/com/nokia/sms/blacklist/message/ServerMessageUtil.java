/*
 * Builds the server's 13-byte bind response: the header with sequence number 0, then the status
 * byte at offset 12. It produces the same bytes as SmitBindRespMessage.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.message.entity.CommandId;

public class ServerMessageUtil {

    public static byte[] getSmitBindRespMessage(BindRespStatus status) {
        MessageHeader header = new MessageHeader();
        header.setMessageLength(13);
        header.setCommandId(CommandId.SMIT_BIND_RESP);
        header.setSequenceNumber(0);

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);
        message[12] = status.value;

        return message;
    }

}
