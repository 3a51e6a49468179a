package com.prisavia.model;

/**
 * 开通会员的返回结果
 */
public class OpenVipBean extends CommonResponse<Object> {
}
