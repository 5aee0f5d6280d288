/*
 * Holds the 12-byte header shared by every message and converts it to and from bytes: the message
 * length at 0 to 3, the command id at 4 to 7, and the sequence number at 8 to 11. Lombok's Data
 * annotation supplies the getters and setters that the builders and parsers use.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.common.io.ByteArrayUtil;
import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.CommandId;
import lombok.Data;

import java.util.Arrays;

@Data
public class MessageHeader {

    private int messageLength;
    private CommandId commandId;
    private long sequenceNumber;

    /**
     * commandId must be set before this call. For the command id and the sequence number, bytes 4
     * to 7 of the converted value are taken, so each conversion must return at least eight bytes.
     */
    public byte[] toByteArray() {
        byte[] header = new byte[12];

        System.arraycopy(ByteArrayUtil.toByteArray(messageLength), 0, header, 0, 4);
        System.arraycopy(ByteArrayUtil.toByteArray(commandId.value), 4, header, 4, 4);
        System.arraycopy(ByteArrayUtil.toByteArray(sequenceNumber), 4, header, 8, 4);

        return header;
    }

    /**
     * Reads only the first 12 bytes and does not compare the stored length with the array's real
     * length. Throws ParseException for input shorter than 12 bytes or for an unrecognized command
     * id.
     */
    public static MessageHeader parse(byte[] message) throws ParseException {
        if (message.length < 12) {
            throw new ParseException("message header 必须包含12个字节。");
        }
        byte[] header = Arrays.copyOf(message, 12);

        MessageHeader messageHeader = new MessageHeader();

        messageHeader.setMessageLength(ByteArrayUtil.parseInteger(header, 0));

        long commandIdValue = ByteArrayUtil.parseUnsignedInteger(header, 4);
        CommandId commandId = CommandId.parse(commandIdValue);
        if (null == commandId) {
            throw new ParseException("无法识别 Command_Id : " + commandIdValue);
        }
        messageHeader.setCommandId(commandId);

        messageHeader.setSequenceNumber(ByteArrayUtil.parseUnsignedInteger(header, 8));

        return messageHeader;
    }

}
