package com.nokia.sms.exception;

/***
 * 通道不同步异常,即未收到期望的 Message
 */
public class ConnectionOutOfSyncException extends Exception {

}
