/*
 * Mutable bean carrying a lecturer's identity, display text and follow state through plain getters
 * and setters; it does no formatting or checking itself.
 */
package com.prisavia.video.bean;

/**
 * 讲师简要信息条目
 */
public class LecturerSingleBriefInfo {
    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String photoUrl;
    private String name;
    /**
     * Held as text, so any number formatting happens before it is set.
     */
    private String followedCount;
    private String summary;
    /**
     * Defaults to false. Nothing here ties it to the follow requests, so whoever changes it keeps
     * it in step with the server.
     */
    private boolean followed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
