/*
 * Declares the Retrofit service that fetches price and expiry information for a series, a lecturer
 * or a video. All three calls return the same SubscribeInfo shape.
 */
package com.prisavia.api;

import com.prisavia.model.CommonResponse;
import com.prisavia.model.SubscribeInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 购买价格信息接口
 */
public interface PurchaseApi {
    /**
     * The id fills the {id} segment, so serialsId 7 requests purchase/serials/7/price.
     */
    @GET("purchase/serials/{id}/price")
    Observable<CommonResponse<SubscribeInfo>> getSerialsPrice(@Path("id") int serialsId);

    /**
     * Has the same shape as the series call. Only the path prefix changes to lecturers.
     */
    @GET("purchase/lecturers/{id}/price")
    Observable<CommonResponse<SubscribeInfo>> getLecturerPrice(@Path("id") int lecturerId);

    /**
     * Has the same shape again, for a single video.
     */
    @GET("purchase/videos/{id}/price")
    Observable<CommonResponse<SubscribeInfo>> getVideoPrice(@Path("id") int videoId);
}
