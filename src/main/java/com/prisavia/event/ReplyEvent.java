/*
 * Mutable event object pairing a like flag with a list position. It has the same two fields as
 * LikeEvent but no notify-only flag.
 */
package com.prisavia.event;

public class ReplyEvent {

    private boolean isLike;
    private int pos;

    public ReplyEvent(boolean isLike, int pos) {
        this.isLike = isLike;
        this.pos = pos;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
