/*
 * Holds one recharge pack, identified by its id and shown by its amount and volume.
 */
package com.prisavia.model;

import java.io.Serializable;

/**
 * 充值档位：amount 为金额，volume 为到账仟仟币
 */
public class ChargeBean implements Serializable {
    private int id;
    /**
     * The amount is kept as a string, so it is shown exactly as received, with no number
     * formatting.
     */
    private String amount;
    private String volume;

    public int getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getVolume() {
        return volume;
    }
}
