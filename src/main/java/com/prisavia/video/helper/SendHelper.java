/*
 * Sends comment, complaint and like or unlike calls through the shared Retrofit's VideoApi on the
 * io scheduler. Text payloads are wrapped in a one-key JSON object. Each call goes through send,
 * which reports onSuccess only when the CommonResponse says isSuccess; a null response or an error
 * gives onFailure. A null listener drops the outcome.
 */
package com.prisavia.video.helper;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.prisavia.api.VideoApi;
import com.prisavia.model.CommonResponse;
import com.prisavia.util.RetrofitManager;

import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 评论、点赞和举报请求。结果在主线程回调，success 为 true 才算成功。
 */
public class SendHelper {

    public static void sendComment(String content, int videoId, OnSendListener listener) {
        send(api().postComment(videoId, json("content", content)), listener);
    }

    /** 举报评论，不回调结果 */
    public static void sendComplain(String reason, int commentId) {
        send(api().complain(commentId, json("reason", reason)), null);
    }

    public static void LikeComment(int commentId, ILikeListener listener) {
        send(api().likeComment(commentId), listener);
    }

    public static void UnLikeComment(int commentId, ILikeListener listener) {
        send(api().unlikeComment(commentId), listener);
    }

    private static VideoApi api() {
        return RetrofitManager.getRetrofit().create(VideoApi.class);
    }

    /**
     * Example: json("content", "hi") yields the body {"content":"hi"}, and Gson escapes quotes and
     * other special characters.
     */
    private static RequestBody json(String key, String value) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(Collections.singletonMap(key, value)));
    }

    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> observable, final OnSendListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // sendComplain passes null, so a complaint's result is discarded here after
                    // the request has run.
                    if (listener == null) return;
                    if (response != null && response.isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (listener != null) listener.onFailure();
                });
    }

    public interface OnSendListener {
        void onSuccess();

        void onFailure();
    }

    /** 点赞结果回调，与 OnSendListener 相同 */
    public interface ILikeListener extends OnSendListener {
    }
}
