/*
 * Holds the price for each plan length, from a single episode up to a year.
 */
package com.prisavia.model;

import java.io.Serializable;

/**
 * 各档价格：单集、月、季、年
 */
public class PriceBean implements Serializable {
    /**
     * All prices are strings, so any arithmetic requires parsing them first.
     */
    private String single;
    private String month;
    private String quarter;
    private String year;

    public String getSingle() {
        return single;
    }

    /**
     * Setters allow prices to be filled in locally as well as by deserialization.
     */
    public void setSingle(String single) {
        this.single = single;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
