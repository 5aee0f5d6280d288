/*
 * Checked throwable that BlkDelClient.connect raises when the bind reply is not SUCCESS.
 */
package com.nokia.sms.blacklist.exception;

public class ConnectFailedException extends Throwable {

    public ConnectFailedException(String message) {
        super(message);
    }
}
