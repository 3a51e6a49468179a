// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk.lib.videoview;

/**
 * 播放事件，在主线程回调
 */
public interface IMediaEventsListener {
    void onMediaPrepared();

    void onMediaStart();

    void onMediaPause();

    void onBufferingStart();

    void onBufferingEnd();

    void onMediaCompletion();

    void onMediaError(int what, int extra);

    void onMediaInfo(int what, int extra);
}
