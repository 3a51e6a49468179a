/*
 * Declares the Retrofit service for VIP features: a paged hot list, the plan prices, and opening a
 * membership.
 */
package com.prisavia.api;

import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.OpenVipBean;
import com.prisavia.model.SubscribeBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 会员相关接口
 */
public interface VipApi {
    /**
     * Paged by limit and nextId like the other list calls.
     */
    @GET("vip/hot")
    Observable<CommonListResponse<CommonItemBean>> getVipHot(@Query("limit") int limit, @Query("nextId") Integer nextId);

    /**
     * Returns SubscribeBean, which extends CommonResponse<SubscribeInfo>. The envelope is this
     * type itself, not a wrapper around it.
     */
    @GET("vip/plans")
    Observable<SubscribeBean> getVipSubscribe();

    /** body: {"expiredAt","plan","price"} */
    @POST("vip/open")
    Observable<OpenVipBean> openVip(@Body RequestBody body);
}
