/*
 * Holds the body of a delete-blacklist request; ClientMessageUtil writes its number and three type
 * bytes into bytes 12–26 of the frame.
 */
package com.nokia.sms.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DelBlkBody {
    private String blkNum;
    private byte block_type = 0x01;
    private byte blk_type = 0x01;
    private byte province_code = 0x0d;

    public DelBlkBody(String phoneNumber) {
        this.blkNum = phoneNumber;
    }
}
