/*
 * Checks a client's bind request on the server and picks the status to send back. Bytes 12 to 27
 * are decoded with the default charset, trimmed and compared with the fixed system id. Bytes 28 to
 * 47 are then compared with a SHA-1 digest recomputed from the fixed password and the server's
 * current date. This mirrors how ClientMessageUtil.getSmitBindMessage builds the request.
 */
package com.nokia.sms.blacklist.message;

import com.nokia.sms.blacklist.exception.ParseException;
import com.nokia.sms.blacklist.message.entity.BindRespStatus;
import com.nokia.sms.blacklist.message.entity.CommandId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ServerParseUtil {

    private static final String systemId = "smsTousu";
    private static final String password = "<PASSWORD>";
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Returns SUCCESS when both the id and the digest match, and AUTH_ERROR when either differs.
     * STRUCTURE_ERROR covers an unparsable header, a command other than bind, and a missing SHA-1
     * provider.
     */
    public static BindRespStatus parseSmitBindMessage(byte[] message) {

        try {
            MessageHeader header = MessageHeader.parse(message);

            if (CommandId.SMIT_BIND.equals(header.getCommandId())) {
                byte[] systemIdByteArray = Arrays.copyOfRange(message, 12, 28);

                // trim removes the zero bytes that pad an id shorter than 16 bytes.
                if (systemId.equals(new String(systemIdByteArray).trim())) {
                    // 计算身份标识
                    String authCodeString = password + dateFormat.format(new Date());
                    // The date used is the server's own, so a request built just before midnight
                    // and checked just after it gets AUTH_ERROR.
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    byte[] authCodeLocal = digest.digest(authCodeString.getBytes());

                    byte[] authCode = Arrays.copyOfRange(message, 28, 48);

                    if (MessageDigest.isEqual(authCodeLocal, authCode)) {
                        return BindRespStatus.SUCCESS;
                    }
                }
                return BindRespStatus.AUTH_ERROR;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return BindRespStatus.STRUCTURE_ERROR;
    }
}
