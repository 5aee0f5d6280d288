/*
 * Registers a ThreadPoolTaskScheduler bean named socketScheduler, which other components inject by
 * that name. It has a pool of one thread, so the tasks it schedules run one after another and
 * never overlap.
 */
package com.nokia.sms.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;

@Component
public class BeanConfig {

    private static final Logger log = LoggerFactory.getLogger(BeanConfig.class);


    @Bean("socketScheduler")
    public ThreadPoolTaskScheduler socketScheduler() {
        ThreadPoolTaskScheduler socketScheduler = new ThreadPoolTaskScheduler();
        // The log line below prints a hardcoded 1, so it has to change whenever this size changes.
        socketScheduler.setPoolSize(1);
        //当任务被取消时，是否立即从任务队列中移除
        socketScheduler.setRemoveOnCancelPolicy(true);
        socketScheduler.setThreadNamePrefix("socketScheduler-");
        log.info("已完成 用于socket调度的 ThreadPoolTaskScheduler 配置, poolSize = {}", 1);
        return socketScheduler;
    }

}
