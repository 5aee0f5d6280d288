/*
 * Checked exception that carries only a message text to its caller.
 */
package com.nokia.sms.exception;

/**
 * 与 SMIT 连接失败
 */
public class ConnectFailedException extends Exception {
    public ConnectFailedException(String message) {
        super(message);
    }
}
