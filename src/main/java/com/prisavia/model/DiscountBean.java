package com.prisavia.model;

/**
 * 优惠信息（暂无字段）
 */
public class DiscountBean {
}
