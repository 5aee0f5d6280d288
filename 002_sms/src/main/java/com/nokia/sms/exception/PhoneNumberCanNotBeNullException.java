package com.nokia.sms.exception;

/**
 * 手机号为空异常
 */
public class PhoneNumberCanNotBeNullException extends Exception {
}
