/*
 * Builds the client's outgoing bind and delete-blacklist requests as fixed-length byte arrays.
 * Each array starts with the 12-byte header from MessageHeader.toByteArray, and the body fields
 * follow at fixed offsets. Both builders read the system id, password and sequence numbers from
 * the shared static client, so setClient must be called before either builder or it throws
 * NullPointerException.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.client.BlacklistTcpClient;
import com.nokia.sms.blacklist.exception.PhoneNumberCanNotBeNullException;
import com.nokia.sms.blacklist.message.entity.CommandId;
import com.nokia.sms.blacklist.message.entity.DelBlkBody;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientMessageUtil {

    private static BlacklistTcpClient client;
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * The message is 48 bytes: the header at 0 to 11, the system id at 12 to 27, and the 20-byte
     * SHA-1 of the password plus the date at 28 to 47. A shorter id leaves zero bytes, which the
     * server's trim removes. An id longer than 16 bytes runs into the digest area.
     */
    public static byte[] getSmitBindMessage() throws NoSuchAlgorithmException {
        MessageHeader header = new MessageHeader();
        header.setMessageLength(48);
        header.setCommandId(CommandId.SMIT_BIND);
        header.setSequenceNumber(0);

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);

        byte[] systemIdByteArray = client.getSystemId().getBytes();
        System.arraycopy(systemIdByteArray, 0, message, 12, systemIdByteArray.length);

        // The date is eight digits (year, month, day), so the digest changes every day. It only
        // matches if the server checks it on the same calendar day.
        String authCodeString = client.getPassword() + dateFormat.format(new Date());
        MessageDigest digest = MessageDigest.getInstance("SHA-1");

        System.arraycopy(digest.digest(authCodeString.getBytes()), 0, message, 28, 20);

        return message;
    }

    /**
     * The message is 36 bytes: the header, the phone number at 12 to 32, then three type bytes at
     * 33 to 35. The type bytes are written last, so they overwrite any number longer than 21
     * bytes.
     */
    public static byte[] getSmitDelBlkMessage(DelBlkBody delBlkBody) throws PhoneNumberCanNotBeNullException {
        MessageHeader header = new MessageHeader();
        header.setMessageLength(36);
        header.setCommandId(CommandId.SMIT_DELBLK);
        header.setSequenceNumber(client.getNextSequence());

        byte[] message = new byte[header.getMessageLength()];
        System.arraycopy(header.toByteArray(), 0, message, 0, 12);

        // The header has already been built when this check runs.
        if (delBlkBody.getBlkNum() == null) {
            throw new PhoneNumberCanNotBeNullException();
        }

        byte[] blkNumByteArray = delBlkBody.getBlkNum().getBytes();
        System.arraycopy(blkNumByteArray, 0, message, 12, blkNumByteArray.length);

        message[33] = delBlkBody.getBlock_type();
        message[34] = delBlkBody.getBlk_type();
        message[35] = delBlkBody.getProvince_code();

        return message;
    }

    public static void setClient(final BlacklistTcpClient client) {
        ClientMessageUtil.client = client;
    }

}
