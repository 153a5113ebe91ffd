/*
 * Status and error message that every response type extends.
 */
package com.mellevia.dly.Http.Response;

/**
 * 所有接口返回的公共部分：status 0 成功，-2 登录失效，其它为失败，error 为失败提示
 */
public class BaseResponse {
    /**
     * Boxed, so a missing status reads as null, which matches none of the codes.
     */
    Long status;
    String error;

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
