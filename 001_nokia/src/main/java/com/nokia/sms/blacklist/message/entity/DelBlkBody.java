/*
 * Body of a remove-from-blacklist request: the number plus three one-byte fields, each preset to a
 * default; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.nokia.sms.blacklist.message.entity;

import lombok.Data;

/**
 * 解除黑名单消息体
 */

@Data
public class DelBlkBody {
    /**
     * 需要操作的黑名单号码
     */
    private String blkNum;

    /**
     * 需要操作的黑名单类型
     */
    private byte block_type = 0x01;

    /**
     * 执行类型
     */
    private byte blk_type = 0x01;
    /**
     * 省份编码
     */
    private byte province_code = 0x0e ;

    public DelBlkBody() {
    }

    public DelBlkBody(String phoneNumber) {
        this.blkNum = phoneNumber;
    }
}
