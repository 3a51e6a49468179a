/*
 * Fires follow and unfollow requests for a lecturer. Both public methods build the call through
 * the shared Retrofit and pass it to send, which runs it on the io scheduler and discards the
 * reply.
 */
package com.prisavia.util;

import android.annotation.SuppressLint;

import com.prisavia.api.LecturerApi;
import com.prisavia.model.CommonResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注 / 取消关注讲师。调用方已先行更新界面，结果不回传，失败只打印。
 */
public class RequestUtils {

    public static void requestFollow(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).followLecturer(lecturerId));
    }

    public static void requestCancel(int lecturerId) {
        send(RetrofitManager.getRetrofit().create(LecturerApi.class).unfollowLecturer(lecturerId));
    }

    @SuppressLint("CheckResult")
    private static void send(Observable<CommonResponse> observable) {
        // No observeOn is needed because neither callback touches the UI.
        observable.subscribeOn(Schedulers.io())
                .subscribe(response -> { }, Throwable::printStackTrace);
    }
}
