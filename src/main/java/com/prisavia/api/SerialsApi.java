/*
 * Declares the Retrofit service for series. It loads one series' detail, the paged videos inside
 * that series, and the series the user has subscribed to.
 */
package com.prisavia.api;

import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 节目（系列）相关接口
 */
public interface SerialsApi {
    /**
     * Returns the series as a CommonItemBean, the same item type that the lists use.
     */
    @GET("serials/{serialsId}")
    Observable<CommonResponse<CommonItemBean>> getSerialsDetailInfo(@Path("serialsId") int serialsId);

    /**
     * The series id goes in the path, and paging goes in the query. Pass null for nextId to get
     * the first page.
     */
    @GET("serials/{serialsId}/videos")
    Observable<CommonListResponse<CommonItemBean>> getSerialsVideos(@Path("serialsId") int serialsId, @Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Is paged by limit and nextId like the other list calls.
     */
    @GET("user/subscribed/serials")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedSerials(@Query("limit") int limit, @Query("nextId") Integer nextId);
}
