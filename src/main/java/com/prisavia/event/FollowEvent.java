/*
 * Mutable event object saying whether one lecturer is followed. The constructor's id argument
 * becomes lecturerId, and both values can be changed later through the setters.
 */
package com.prisavia.event;

public class FollowEvent {

    private boolean isFollow;
    private String lecturerId;

    public FollowEvent(boolean isFollow, String id) {
        this.isFollow = isFollow;
        this.lecturerId = id;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }
}
