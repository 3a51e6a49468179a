/*
 * Holds the price and expiry information that the purchase and VIP plan calls return.
 */
package com.prisavia.model;

import java.io.Serializable;

/**
 * 购买价格信息。type 为 video / lecturer / serials，id 为对应的商品 id。
 */
public class SubscribeInfo implements Serializable {
    private int id;
    private String type;
    /**
     * Is in seconds and has no setter, so it comes only from the response.
     */
    private long expiredAt;
    /**
     * The plan prices. A setter lets a caller replace them.
     */
    private PriceBean price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public PriceBean getPrice() {
        return price;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }
}
