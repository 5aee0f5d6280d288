/*
 * Lombok @Data value object pairing a success flag with a text message.
 */
package com.nokia.sms.vo;

import lombok.Data;

@Data
public class DelBlkResp {
    private boolean delBlkSuccess;
    private String delBlkMessage;
}
