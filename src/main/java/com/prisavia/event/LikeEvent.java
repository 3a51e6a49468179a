/*
 * Mutable event object carrying a like flag, a list position and a notify-only flag.
 */
package com.prisavia.event;

public class LikeEvent {

    private boolean isLike;
    private int pos;

    public  LikeEvent(boolean isLike, int pos) {
        // The two-argument form sets the notify-only flag to false.
        this(isLike, pos, false);
    }

    /**
     * @param isLike 是否收藏
     */
    public  LikeEvent(boolean isLike, int pos, boolean isReload) {
        this.isLike = isLike;
        this.pos = pos;
        // The isReload argument is stored as isNotifyOnly, so isNotifyOnly() returns what was
        // passed as isReload.
        this.isNotifyOnly = isReload;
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

    private boolean isNotifyOnly;

    public boolean isNotifyOnly() {
        return isNotifyOnly;
    }

    public void setNotifyOnly(boolean notifyOnly) {
        isNotifyOnly = notifyOnly;
    }
}
