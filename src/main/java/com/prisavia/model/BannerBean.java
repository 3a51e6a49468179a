/*
 * Holds one home banner: the image, the link it opens and the title.
 */
package com.prisavia.model;

/**
 * 首页轮播图
 */
public class BannerBean {
    private String image;
    private String link;
    private String title;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
