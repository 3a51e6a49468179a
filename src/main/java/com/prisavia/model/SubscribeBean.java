package com.prisavia.model;

/**
 * 会员套餐价格
 */
public class SubscribeBean extends CommonResponse<SubscribeInfo> {
}
