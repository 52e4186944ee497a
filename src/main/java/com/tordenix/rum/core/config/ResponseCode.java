/*
 * Pairs each server response outcome with a numeric code and a Chinese message: 10000 for normal,
 * 201xx for server and app status errors, and 300xx and 50000 for cases where collection is
 * skipped.
 */
package com.tordenix.rum.core.config;

public enum ResponseCode {
    // normal
    NORMAL_DEFAULT(10000, "正常"),
    // server error
    READ_DATA_ERROR(20101, "请求读取异常"),
    PARSE_DATA_ERROR(20102,"协议解析异常"),
    SERVER_ERROR(20103, "服务器内部异常"),
    // app status error
    PARAM_ERROR(20104, "缺失参数"),
    APP_NOT_EXIT(20105, "app不存在"),
    USER_NOT_EXIT(20106, "app所属用户不存在"),
    USER_EXPIRE(20107, "app所属用户已过期"),
    USER_DISABLE(20108, "app所属用户已冻结"),
    USER_NOTENABLE(20109, "app所属用户未启用"),
    NO_MODEL_ENABLE(20110, "所有模块均未开启"),
    APP_TYPE_ERROR(20111, "应用类型不符"),
    LICENSE_EXIPER(20112, " 授权过期"),
    APP_NOT_IN_WHITE_LIST(20113,"应用未在白名单中"),
    // 采集拦截
    DEVICE_FILTER(30000, "设备过滤不采集"),
    DAU_FILTER(30001, "日活过滤不采集"),
    MAU_FILTER(30002, "月活过滤不采集"),
    USER_AU_FILTER(30003, "自定义过滤不采集"),
    PARAM_CHECK_ERROR(50000, "参数校验不通过不采集"),
    /**
     * This constant comes after 50000, so declaration order does not follow code order; compare by
     * getCode rather than by ordinal.
     */
    USER_ABNORMAL_OR_NOT_AVAILABLE_PACKAGE(30004, "账号异常或者无可用套餐");

    private int code;

    private String message;

    ResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This changes the shared enum constant, so every holder of the value sees the new code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
