/*
 * Exposes two POST endpoints under /sms/blacklist/api/. Each takes a RequestParms body and wraps a
 * response object in R.ok(). remove hands the phone number to SocketClientService.delBlk and turns
 * the boolean it returns into a DelBlkResp. query builds a QueryResp without calling the service.
 */
package com.nokia.sms.controller;

import com.nokia.common.http.R;
import com.nokia.sms.service.SocketClientService;
import com.nokia.sms.vo.DelBlkResp;
import com.nokia.sms.vo.QueryResp;
import com.nokia.sms.vo.RequestParms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/sms/blacklist/api/")
public class BlkController {

    private static final Logger log = LoggerFactory.getLogger(BlkController.class);

    private final SocketClientService socketClientService;

    public BlkController(SocketClientService socketClientService) {
        this.socketClientService = socketClientService;
    }

    @PostMapping(value = "remove")
    public R remove(@RequestBody RequestParms params) {
        log.debug("入参 -- {} ", params);

        DelBlkResp delBlkResp = new DelBlkResp();
        // Both outcomes still return R.ok(), so callers must read delBlkSuccess inside the data to
        // learn whether the removal happened.
        if (socketClientService.delBlk(params.getPhoneNumber())) {
            delBlkResp.setDelBlkSuccess(true);
            delBlkResp.setDelBlkMessage("成功解除黑名单");
        } else {
            delBlkResp.setDelBlkSuccess(false);
            delBlkResp.setDelBlkMessage("解除黑名单失败");
        }
        log.debug("返回 -- {}", delBlkResp);
        return R.ok().data(delBlkResp);
    }

    @PostMapping(value = "query")
    public R query(@RequestBody RequestParms params) {
        log.debug("入参 -- {} ", params);

        // The response is always marked successful and carries one result entry whose fields are
        // the literals below. params is only logged.
        QueryResp queryResp = new QueryResp();
        queryResp.setQuerySuccess(true);
        queryResp.setQueryMessage("成功");

        QueryResp.QueryResultDTO dto = new QueryResp.QueryResultDTO();
        dto.setReason("手动加黑");
        dto.setStartTime("20220807012233");
        dto.setEndTime("20220807012233");
        dto.setSmsData("这是一条推销短信");
        dto.setDescribe("推销");
        dto.setAllowToDel(true);

        queryResp.setQueryResult(dto);

        log.debug("返回 -- {}", queryResp);
        return R.ok().data(queryResp);
    }

}
