/*
 * Holds the response of the play call: the id and the url to play.
 */
package com.prisavia.model;

/**
 * 播放信息
 */
public class VideoPlayInfo {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
