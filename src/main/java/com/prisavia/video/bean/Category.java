/*
 * Plain bean holding a single name string with a getter and setter.
 */
package com.prisavia.video.bean;

/**
 * 视频分组标题
 */
public class Category {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
