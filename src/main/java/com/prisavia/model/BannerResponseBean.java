/*
 * Holds the home configuration response: a list of banners plus a nested object with the mall
 * link.
 */
package com.prisavia.model;

import java.util.List;

/**
 * 首页配置：轮播图和商城地址
 */
public class BannerResponseBean {
    /**
     * Can be null if the response has no banner key. Callers check for that before iterating.
     */
    private List<BannerBean> banner;
    private Links links;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public Links getLinks() {
        return links;
    }

    /**
     * Is a nested holder because the mall link arrives inside a links object, not at the top
     * level.
     */
    public static class Links {
        private String mall;

        public String getMall() {
            return mall;
        }
    }
}
