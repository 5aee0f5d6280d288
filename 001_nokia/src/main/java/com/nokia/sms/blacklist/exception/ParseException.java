/*
 * Checked throwable that carries only a descriptive message string.
 */
package com.nokia.sms.blacklist.exception;

public class ParseException extends Throwable {

    public ParseException(String message) {
        super(message);
    }
}
