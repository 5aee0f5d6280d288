/*
 * Checked throwable with no message, declared in BlkDelClient.delBlk's throws clause.
 */
package com.nokia.sms.blacklist.exception;

public class PhoneNumberCanNotBeNullException extends Throwable {

}
