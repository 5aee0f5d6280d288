/*
 * Decodes the responses the client receives. Each method parses the header, checks the command id
 * and maps the single status byte at offset 12 to its enum.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.message.entity.CommandId;
import com.nokia.sms.blacklist.message.entity.DelBlkRespStatus;

public class ClientParseUtil {

    /**
     * Returns null when the command is not a bind response or the header cannot be parsed. The
     * input must have at least 13 bytes, because a 12-byte array passes the header check but has
     * no byte 12.
     */
    public static BindRespStatus parseSmitBindRespMessage(byte[] message) {
        try {
            MessageHeader header = MessageHeader.parse(message);
            if (!header.getCommandId().equals(CommandId.SMIT_BIND_RESP)) {
                return null;
            }

            return BindRespStatus.parse(message[12]);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same rules as the bind parser, but for delete responses.
     */
    public static DelBlkRespStatus parseSmitDelBlkRespMessage(byte[] message) {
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
