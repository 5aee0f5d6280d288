/*
 * Lombok @Data value object of three string fields; BlacklistService.remove accepts it but reads
 * none of them.
 */
package com.nokia.sms.vo;

import lombok.Data;

@Data
public class RequestParms {
    private String phoneNumber;
    private String fromSystem;
    private String operatorId;

}
