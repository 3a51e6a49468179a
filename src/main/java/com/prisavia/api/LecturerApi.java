/*
 * Declares the Retrofit service for lecturers: paged lists, one lecturer's detail, and the
 * subscribe, follow and unfollow actions. Each method returns an Observable that sends its request
 * only when subscribed.
 */
package com.prisavia.api;

import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 讲师相关接口
 */
public interface LecturerApi {
    /**
     * nextId is a boxed Integer so that null can be passed. Retrofit leaves a null query value out
     * of the URL, which asks for the first page.
     */
    @GET("lecturers")
    Observable<CommonListResponse<CommonItemBean>> getLecturers(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * The int id fills the path segment, so lecturerId 12 requests lecturers/12.
     */
    @GET("lecturers/{lecturerId}")
    Observable<CommonResponse<CommonItemBean>> getLecturerInfo(@Path("lecturerId") int lecturerId);

    /**
     * Uses the same limit and nextId paging as the other list calls, but covers only the lecturers
     * the current user has subscribed to.
     */
    @GET("user/subscribed/lecturers")
    Observable<CommonListResponse<CommonItemBean>> getSubscribedLecturer(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Uses the same paging and item type as getLecturers, but reads the carousel endpoint.
     */
    @GET("lecturers/carousel")
    Observable<CommonListResponse<CommonItemBean>> getCarouselLecturers(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * MyFollowedLecturerActivity uses this call to load its pages.
     */
    @GET("user/followed/lecturers")
    Observable<CommonListResponse<CommonItemBean>> getFollowedLecturers(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /** body: {"expiredAt","plan","price"} */
    @POST("lecturers/{lecturerId}/subscribe")
    Observable<CommonResponse> subscribeLecturer(@Path("lecturerId") int lecturerId, @Body RequestBody body);

    /**
     * Follow and unfollow share one path. Only the HTTP method differs: POST adds the follow and
     * DELETE removes it.
     */
    @POST("lecturers/{lecturerId}/follow")
    Observable<CommonResponse> followLecturer(@Path("lecturerId") int lecturerId);

    @DELETE("lecturers/{lecturerId}/follow")
    Observable<CommonResponse> unfollowLecturer(@Path("lecturerId") int lecturerId);
}
