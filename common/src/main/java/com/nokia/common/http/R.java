package com.nokia.common.http;

import lombok.Data;

/**
 * HTTP 返回的统一包装: 成功标志与数据
 */
@Data
public class R {
    private boolean success;
    private Object data;

    public static R ok() {
        R r = new R();
        r.setSuccess(true);
        return r;
    }

    public R data(Object data) {
        this.data = data;
        return this;
    }
}
