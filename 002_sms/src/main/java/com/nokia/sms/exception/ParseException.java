/*
 * Checked exception holding only a message text; MessageHeader.parse and ClientMessageUtil throw
 * it.
 */
package com.nokia.sms.exception;

/**
 * 解析 SMIT 消息时遇到错误
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
