/*
 * Single-method callback that hands a finished call's typed result back to the caller.
 */
package com.mellevia.dly.Interface;

/**
 * @Description: 回调接口
 */
public interface OnOverListener<Result> {
    public void onOver(Result result);
}
