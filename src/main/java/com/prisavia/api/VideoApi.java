/*
 * Declares the Retrofit service for video lists, video detail and playback, subscriptions, and
 * comments with their likes, complaints and replies. Most list calls share one paging contract:
 * limit sets the page size, and the next value from a CommonListResponse is passed back as nextId.
 */
package com.prisavia.api;

import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.VideoDetailBean;
import com.prisavia.model.VideoPlayInfo;
import com.prisavia.model.comments.CommentsBean;
import com.prisavia.selected.bean.RecommendAnalysisBean;
import com.prisavia.selected.bean.RecommendProgramBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 视频、评论相关接口。列表接口按 limit / nextId 翻页，nextId 为 null 时取第一页。
 */
public interface VideoApi {
    /**
     * Two overloads share this name. This one has no path id and returns general suggestions. The
     * next one returns suggestions for one video.
     */
    @GET("videos/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * The video id in the path decides which suggestions come back. Paging is the same as in the
     * other overload.
     */
    @GET("videos/{videoId}/suggest")
    Observable<CommonListResponse<CommonItemBean>> getSuggest(@Path("videoId") int videoId, @Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Each of the following list calls differs only by endpoint. All of them return CommonItemBean
     * pages.
     */
    @GET("videos/hot")
    Observable<CommonListResponse<CommonItemBean>> getHot(@Query("limit") int limit, @Query("nextId") Integer nextId);

    @GET("videos/free")
    Observable<CommonListResponse<CommonItemBean>> getFree(@Query("limit") int limit, @Query("nextId") Integer nextId);

    @GET("videos/daily")
    Observable<CommonListResponse<CommonItemBean>> getDaily(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Returns hot series, not videos, with the same item type. SerialsHotActivity calls it with a
     * page size of 50.
     */
    @GET("serials/hot")
    Observable<CommonListResponse<CommonItemBean>> getSerialsHot(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Recent videos, paged the same way.
     */
    @GET("videos/recent")
    Observable<CommonListResponse<CommonItemBean>> getRecent(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Clips, paged the same way.
     */
    @GET("videos/clips")
    Observable<CommonListResponse<CommonItemBean>> getClips(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Unlike most lists here, this one returns RecommendAnalysisBean items, not CommonItemBean.
     */
    @GET("videos/recommend/analysis")
    Observable<CommonListResponse<RecommendAnalysisBean>> getRecAnalysis(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Returns RecommendProgramBean items, another item type of its own.
     */
    @GET("videos/recommend/clips")
    Observable<CommonListResponse<RecommendProgramBean>> getRecClips(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /** lecturerId 为 0 时不限讲师；type 为 morning / noon / night 时段 */
    @GET("lecturers/{lecturerId}/videos")
    Observable<CommonListResponse<CommonItemBean>> getLecturerVideos(@Path("lecturerId") int lecturerId, @Query("type") String type,
                                                                     @Query("limit") Integer limit, @Query("nextId") Integer nextId);

    /**
     * The type string picks which kind of purchased item is listed. It is forwarded to the query
     * unchanged.
     */
    @GET("user/purchased")
    Observable<CommonListResponse<CommonItemBean>> getPurchased(@Query("type") String type, @Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Returns the playback id and url for one video. Its response type is separate from the detail
     * call below.
     */
    @GET("videos/{videoId}/play")
    Observable<CommonResponse<VideoPlayInfo>> getVideoPlayInfo(@Path("videoId") int videoId);

    /**
     * Returns the full detail, including stats, the user's link state, and the series and lecturer
     * the video belongs to.
     */
    @GET("videos/{videoId}")
    Observable<CommonResponse<VideoDetailBean>> getVideoDetailInfo(@Path("videoId") int videoId);

    /**
     * Comments are paged like the lists. The response's count field holds the total number of
     * comments.
     */
    @GET("videos/{videoId}/comments")
    Observable<CommonListResponse<CommentsBean>> getComments(@Path("videoId") int videoId, @Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Video subscription sends no body, while the series subscription below sends the plan, price
     * and expiry.
     */
    @POST("videos/{videoId}/subscribe")
    Observable<CommonResponse> subscribeVideo(@Path("videoId") int videoId);

    /** body: {"expiredAt","plan","price"} */
    @POST("serials/{serialsId}/subscribe")
    Observable<CommonResponse> subscribeSerials(@Path("serialsId") int serialsId, @Body RequestBody body);

    /** body: {"content"} */
    @POST("videos/{videoId}/comments")
    Observable<CommonResponse> postComment(@Path("videoId") int videoId, @Body RequestBody body);

    /**
     * Like and unlike share one path and differ only by HTTP method.
     */
    @POST("comments/{commentId}/like")
    Observable<CommonResponse> likeComment(@Path("commentId") int commentId);

    /**
     * DELETE removes the like that POST added.
     */
    @DELETE("comments/{commentId}/like")
    Observable<CommonResponse> unlikeComment(@Path("commentId") int commentId);

    /** body: {"reason"} */
    @POST("comments/{commentId}/complain")
    Observable<CommonResponse> complain(@Path("commentId") int commentId, @Body RequestBody body);

    /**
     * Replies use the same CommentsBean type and the same paging as top-level comments.
     */
    @GET("comments/{commentId}/replies")
    Observable<CommonListResponse<CommentsBean>> getReplies(@Path("commentId") int commentId, @Query("limit") int limit, @Query("nextId") Integer nextId);
}
