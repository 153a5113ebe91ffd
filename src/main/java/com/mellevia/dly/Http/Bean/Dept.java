package com.mellevia.dly.Http.Bean;

/**
 * 部门(运营单位)，客户端不读取其字段
 */
public class Dept {
}
