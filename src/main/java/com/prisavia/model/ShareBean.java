package com.prisavia.model;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
