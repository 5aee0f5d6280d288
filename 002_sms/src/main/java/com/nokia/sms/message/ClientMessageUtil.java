/*
 * Builds the byte frames sent to the SMIT peer and decodes its replies; every frame begins with
 * the 12-byte header produced by MessageHeader. Each request builder sizes a zeroed array from the
 * header length, copies the header into bytes 0–11, then writes its body fields at fixed offsets.
 * Each parser decodes the header first and checks the command id before reading the body at byte
 * 12. Bind frames always use sequence number 0, while delete and active-test frames use the number
 * the caller passes in.
 */
package com.nokia.sms.message;

import com.nokia.sms.entity.BindRespStatus;
import com.nokia.sms.entity.CommandId;
import com.nokia.sms.entity.DelBlkBody;
import com.nokia.sms.entity.DelBlkRespStatus;
import com.nokia.sms.exception.ParseException;
import com.nokia.sms.exception.PhoneNumberCanNotBeNullException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientMessageUtil {
    /**
     * One shared formatter produces the yyyyMMdd day stamp that is appended to the password for
     * the bind digest.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public static byte[] getSmitBindMessage(String systemId, String password) throws NoSuchAlgorithmException {
        MessageHeader header = new MessageHeader();
        // 38 bytes in all: header at 0–11, system id at 12–17 and SHA-1 digest at 18–37. A system
        // id shorter than 6 bytes leaves the rest of its slot as zero bytes.
        header.setMessageLength(12 + 6 + 20);
        header.setCommandId(CommandId.SMIT_BIND);
        header.setSequenceNumber(0L);

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);
        byte[] systemIdByteArray = systemId.getBytes();
        System.arraycopy(systemIdByteArray, 0, message, 12, systemIdByteArray.length);

        // The digest covers the password followed by the current day in the JVM's default time
        // zone, so the same password gives a different 20-byte auth code on each new day.
        String authCodeString = password + dateFormat.format(new Date());
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        System.arraycopy(digest.digest(authCodeString.getBytes()), 0, message, 18, 20);

        return message;
    }

    public static byte[] getSmitDelBlkMessage(DelBlkBody delBlkBody, long sequenceNumber) throws PhoneNumberCanNotBeNullException {
        MessageHeader header = new MessageHeader();
        // 27 bytes in all: header at 0–11, number at 12–23, then block_type, blk_type and
        // province_code at 24, 25 and 26.
        header.setMessageLength(12 + 12 + 3);
        header.setCommandId(CommandId.SMIT_DELBLK);
        header.setSequenceNumber(sequenceNumber);

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);

        // This check runs before the number is encoded, so a null number throws
        // PhoneNumberCanNotBeNullException and no frame is returned.
        if (delBlkBody.getBlkNum() == null) {
            throw new PhoneNumberCanNotBeNullException();
        }

        byte[] blkNumByteArray = delBlkBody.getBlkNum().getBytes();
        // A number of up to 12 bytes is zero-padded on the right; an 11-byte number, for example,
        // fills bytes 12–22 and leaves byte 23 as zero.
        if (blkNumByteArray.length > 12) {
            throw new IllegalArgumentException("号码长度超过 12 字节: " + blkNumByteArray.length);
        }
        System.arraycopy(blkNumByteArray, 0, message, 12, blkNumByteArray.length);
        message[24] = delBlkBody.getBlock_type();
        message[25] = delBlkBody.getBlk_type();
        message[26] = delBlkBody.getProvince_code();

        return message;
    }

    public static byte[] getSmitActiveTestMessage(long sequenceNumber) {
        MessageHeader header = new MessageHeader();
        // A keep-alive frame is only the 12-byte header, with no body.
        header.setMessageLength(12);
        header.setCommandId(CommandId.SMIT_ACTIVE_TEST);
        header.setSequenceNumber(sequenceNumber);

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);

        return message;
    }

    /**
     * Returns null when the status byte at offset 12 is not one of BindRespStatus's codes; a frame
     * with any other command id throws ParseException.
     */
    public static BindRespStatus parseSmitBindRespMessage(byte[] message) throws ParseException {
        MessageHeader header = MessageHeader.parse(message);
        if (header.getCommandId().equals(CommandId.SMIT_BIND_RESP)) {
            return BindRespStatus.parse(message[12]);
        } else {
            throw new ParseException("期待 SMIT_BIND_RESP 消息,收到了 " + header.getCommandId() + " 消息");
        }
    }
    /**
     * Runs the same checks as the bind parser and returns null for a status byte other than 0x00
     * or 0x01.
     */
    public static DelBlkRespStatus parseSmitDelBlkRespMessage(byte[] message) throws ParseException {
        MessageHeader header = MessageHeader.parse(message);
        if (header.getCommandId().equals(CommandId.SMIT_DELBLK_RESP)) {
            return DelBlkRespStatus.parse(message[12]);
        } else {
            throw new ParseException("期待 SMIT_DELBLK_RESP 消息,收到了 " + header.getCommandId() + " 消息");
        }
    }

    /**
     * Returns the header's sequence number rather than a status, because no body byte is read from
     * an active-test reply.
     */
    public static long parseSmitActiveTestRespMessage(byte[] message) throws ParseException {
        MessageHeader header = MessageHeader.parse(message);
        if (CommandId.SMIT_ACTIVE_TEST_RESP.equals(header.getCommandId())) {
            return header.getSequenceNumber();
        } else {
            throw new ParseException("期待 SMIT_ACTIVE_TEST_RESP 消息,收到了 " + header.getCommandId() + " 消息");
        }
    }
}
