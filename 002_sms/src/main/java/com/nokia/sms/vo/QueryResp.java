/*
 * Carries a blacklist query's outcome as a success flag, a message and a nested record, with
 * accessors that Lombok @Data generates.
 */
package com.nokia.sms.vo;

import lombok.Data;

/**
 * 黑名单查询返回实体类
 */
@Data
public class QueryResp {

    private Boolean querySuccess;

    private String queryMessage;

    private QueryResultDTO queryResult;

    @Data
    public static class QueryResultDTO {
        private String reason;

        private String startTime;

        private String endTime;

        private String smsData;

        private String describe;

        private Boolean allowToDel;
    }
}
