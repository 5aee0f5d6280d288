/*
 * Holds the three fields of the 12-byte frame header (length, command id and sequence number) and
 * converts them to and from bytes with ByteArrayUtil. toByteArray writes the length at bytes 0–3,
 * the command id at 4–7 and the sequence number at 8–11, and parse reads back from the same
 * offsets.
 */
package com.nokia.sms.message;

import com.nokia.common.io.ByteArrayUtil;
import com.nokia.sms.entity.CommandId;
import com.nokia.sms.exception.ParseException;

import java.util.Arrays;

import lombok.Data;

@Data
public class MessageHeader {
    private int messageLength;
    private CommandId commandId;
    private long sequenceNumber;

    public byte[] toByteArray() {
        byte[] header = new byte[12];
        System.arraycopy(ByteArrayUtil.toByteArray(this.messageLength), 0, header, 0, 4);
        // 只取 long 的低 4 字节
        System.arraycopy(ByteArrayUtil.toByteArray(this.commandId.value), 4, header, 4, 4);
        // The sequence number is cut down to 4 bytes in the same way as the command id above.
        System.arraycopy(ByteArrayUtil.toByteArray(this.sequenceNumber), 4, header, 8, 4);
        return header;
    }

    public static MessageHeader parse(byte[] message) throws ParseException {
        // Arrays.copyOf pads with zeros, so in a frame shorter than 12 bytes the missing fields
        // read as 0. A command id of 0 matches no CommandId, so parse then throws ParseException.
        byte[] header = Arrays.copyOf(message, 12);
        MessageHeader messageHeader = new MessageHeader();
        messageHeader.setMessageLength(ByteArrayUtil.parseInteger(header, 0));

        // Read as unsigned because reply ids such as 0x80000001L lie above the int range and have
        // to equal CommandId's long values.
        final long commandIdValue = ByteArrayUtil.parseUnsignedInteger(header, 4);
        final CommandId commandId = CommandId.parse(commandIdValue);
        if (null == commandId) {
            throw new ParseException("无法识别 Command_Id : " + commandIdValue);
        }
        messageHeader.setCommandId(commandId);
        messageHeader.setSequenceNumber(ByteArrayUtil.parseUnsignedInteger(header, 8));
        return messageHeader;
    }
}
