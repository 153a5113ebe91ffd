package com.mellevia.dly.Http.Bean;

/**
 * 客户优惠券，客户端不读取其字段
 */
public class ClientCoupons {
}
