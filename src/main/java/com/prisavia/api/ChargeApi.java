/*
 * Declares the Retrofit service for recharging: one call lists the top-up packs, and the other
 * creates a recharge order from a chosen pack and payment channel.
 */
package com.prisavia.api;

import com.prisavia.model.ChargeBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.pay.OrderBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 充值相关接口
 */
public interface ChargeApi {
    /**
     * Returns every pack in one list response, because no limit or nextId parameter is sent.
     */
    @GET("charge/packs")
    Observable<CommonListResponse<ChargeBean>> getChargeList();

    /** body: {"amount","channel","packId"}，返回 Ping++ charge 对象 */
    @POST("charge/orders")
    Observable<CommonResponse<OrderBean>> orderInfo(@Body RequestBody body);
}
