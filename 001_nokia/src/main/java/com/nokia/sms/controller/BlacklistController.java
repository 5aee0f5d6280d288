/*
 * REST controller under /sms/blacklist/api/ whose remove endpoint takes a JSON body and answers
 * with R.ok() carrying a DelBlkResp that reports whether the number was released, with a message;
 * the service comes in through the constructor.
 */
package com.nokia.sms.controller;

import com.nokia.common.http.R;
import com.nokia.sms.service.BlacklistService;
import com.nokia.sms.vo.DelBlkResp;
import com.nokia.sms.vo.RequestParms;

import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 黑名单接口
 *
 *
 */
@Slf4j
@RestController
@RequestMapping("/sms/blacklist/api/")
public class BlacklistController {

    private final BlacklistService blacklistService;

    public BlacklistController(BlacklistService blacklistService) {
        this.blacklistService = blacklistService;
    }


    /**
     * 查询黑名单
     */
    public R query(@RequestBody RequestParms parms) {


        return R.ok();
    }

    /**
     * 解除黑名单，目前仅对固定号码返回成功
     */
    @PostMapping("remove")
    public R remove(@RequestBody RequestParms parms) {
        log.debug("入参 -- {} ", parms);
        DelBlkResp delBlkResp = new DelBlkResp();
        // Calling equals on the literal means a null phone number just takes the failure branch;
        // only this exact string succeeds, e.g. 13000000001 gets the failure message.
        if ("13000000000".equals(parms.getPhoneNumber())) {
            delBlkResp.setDelBlkSuccess(true);
            delBlkResp.setDelBlkMessage("成功解除黑名单");
        } else {
            delBlkResp.setDelBlkSuccess(false);
            delBlkResp.setDelBlkMessage("解除黑名单失败");
        }
        log.debug("返回 -- {}", delBlkResp);
        // Success or failure travels inside the data; the envelope is R.ok() in both cases.
        return R.ok().data(delBlkResp);
    }
}
