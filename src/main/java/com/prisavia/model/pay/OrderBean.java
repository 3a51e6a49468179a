/*
 * Holds a payment charge as returned by the order call. Its fields mirror the JSON keys so that
 * the whole object can be serialized back unchanged.
 */
package com.prisavia.model.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * 充值订单，即 Ping++ 的 charge 对象。字段名与 JSON 键一致，整个对象会原样转回 JSON 交给支付 SDK。
 */
public class OrderBean implements Serializable {
    private String id;
    private String object;
    private long created;
    private boolean livemode;
    private boolean paid;
    private String app;
    private String channel;
    /**
     * Snake-case names match the JSON keys directly, so no renaming is needed in either direction.
     */
    private String order_no;
    private String client_ip;
    /**
     * Is an int, unlike the string amounts in ChargeBean.
     */
    private int amount;
    private String currency;
    private String subject;
    private String body;
    private long time_expire;
    /**
     * The maps keep nested objects that vary by channel without a fixed schema.
     */
    private Map<String, Object> credential;
    private Map<String, Object> extra;
    private Map<String, Object> metadata;

    public String getSubject() {
        return subject;
    }
}
