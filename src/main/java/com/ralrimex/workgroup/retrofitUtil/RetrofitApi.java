/*
 * Declares the Retrofit service: each method sends one HTTP call and returns an RxJava Observable
 * that runs the call only when it is subscribed. Most methods pass one json query parameter to one
 * of two shared server paths. The method name never reaches the server, so that string and the
 * path are the only things that tell the requests apart. The three phone methods instead send a
 * GET to a relative xgzbm path. Gson parses each reply into a BaseRequest or BaseNetRequest
 * wrapper around the type in the signature. Which host a call reaches depends on which holder
 * created the service.
 */
package com.ralrimex.workgroup.retrofitUtil;

import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.me.model.PayContactMe;
import com.ralrimex.workgroup.retrofitUtil.base.BaseNetRequest;
import com.ralrimex.workgroup.retrofitUtil.base.BaseRequest;
import com.ralrimex.workgroup.tuoke.beans.PcCustomer;
import com.ralrimex.workgroup.zeroDetails.base.RewardPerson;
import com.ralrimex.workgroup.zeroDetails.entity.FissionList;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.workgroup.zeroDetails.entity.RewardRulesBatch;
import com.ralrimex.workgroup.zeroDetails.entity.SharingSetting;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitApi {
    /**
     * The json value goes into the URL query string, URL-encoded, even for POST, and the request
     * body stays empty. For example, getPubServer(s) posts to /PubServer/post?json= followed by
     * the encoded s.
     */
    @POST(Constant.PUB_SERVER)
    Observable<BaseRequest<List<UserBean>>> getPubServer(@Query("json") String event);

    /**
     * This path has no leading slash, so Retrofit appends it to the base path. Through the
     * BASE_NET holder the call reaches /xgzapi/xgzbm/get_isopen_personal?phone= followed by the
     * number.
     */
    @GET(Constant.GET_ISOPEN_PERSONAL)
    Observable<BaseNetRequest<OpenCard>> getIsopenPersonal(@Query("phone") String phone);

    @GET(Constant.GET_PERSONAL)
    Observable<BaseNetRequest<OpenCard>> getPersonal(@Query("phone") String phone);

    /**
     * Like getIsopenPersonal and getPersonal, this reads one OpenCard inside BaseNetRequest, not a
     * list inside BaseRequest.
     */
    @GET(Constant.GET_PROMOTION)
    Observable<BaseNetRequest<OpenCard>> getPromotion(@Query("phone") String phone);

    /**
     * This shares the PubServer path with getPubServer, so only the json string separates the two
     * requests. The reply is parsed as a list of OpenCard.
     */
    @POST(Constant.PUB_SERVER)
    Observable<BaseRequest<List<OpenCard>>> queryIcode(@Query("json") String event);

    /**
     * This is the only GET against WORK_CIRCLE_SERVER. The Content-Type header goes with a request
     * that has no body, and the json string still travels in the query.
     */
    @GET(Constant.WORK_CIRCLE_SERVER)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<BaseRequest<List<CustomerBean>>> addCustomerInfos(@Query("json") String event);

    /**
     * This expects a single CustomerBean in the wrapper, while addMutilCustomerInfo on the same
     * path expects a list. If the reply has the other shape, Gson fails and the Observable ends
     * with onError.
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<CustomerBean>> addCustomerInfo(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerBean>>> addMutilCustomerInfo(@Query("json") String event);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<FissionList>>> getFissionList(@Query("json") String event);

    /**
     * 获取消费者类型级联
     *
     * @return 消费者类型
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerTypeBean>>> getConsumerTypeCascade(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<FissionList>>> getAFFissionList(@Query("json") String event);

    @POST(Constant.PUB_SERVER)
    Observable<BaseRequest<List<PcCustomer>>> getSelectNearTjCustomer(@Query("json") String event);

    /**
     * getTotalByCharge, getSelectAuthority and payToMeWebService read a list of raw BaseRequest
     * wrappers instead of a domain type.
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<BaseRequest>>> getTotalByCharge(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<FissionList>>> getRFFissionList(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<FissionList>>> getTotalFissionList(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<SharingSetting>>> getNewToken(@Query("json") String event);


    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<BaseRequest>>> getSelectAuthority(@Query("json") String event);

    /**
     * 新增推广账户返点设置
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<RewardRulesBatch>>> insertRewardRulesBatch(@Query("json") String event);

    /**
     * 获取推广账户返点设置
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<RewardRulesBatch>>> rewardRulesWebService(@Query("json") String event);

    /**
     * Both advertorial calls parse their payload as a plain list of strings.
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<String>>> getAdvertorialWebService(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<String>>> advertorialisch(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<PayContactMe>>> updatePayToMe(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<PayContactMe>>> getPayToMeStatus(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<BaseRequest>>> payToMeWebService(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<RewardPerson>>> selectUserPayWalletByPayer(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerBean>>> selectPayToMeByStatus(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<MemberWallet>>> selectWalletMoney(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerBean>>> selectNormalConsumer(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerBean>>> selectMineConsumers(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<CustomerBean>>> selectUserPayByPayer(@Query("json") String event);

    /**
     * insertConsumerMemo, insertUserPay and selectConsumerMemo all parse the reply as a list of
     * ConsumerMemoBean, so even an insert's reply must have that shape to be parsed.
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<ConsumerMemoBean>>> insertConsumerMemo(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<ConsumerMemoBean>>> insertUserPay(@Query("json") String event);

    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<ConsumerMemoBean>>> selectConsumerMemo(@Query("json") String event);

    /**
     * Like updatePayToMe and getPayToMeStatus, this reads PayContactMe records. Nothing is sent
     * until the returned Observable is subscribed.
     */
    @POST(Constant.WORK_CIRCLE_SERVER)
    Observable<BaseRequest<List<PayContactMe>>> insertPayToMe(@Query("json") String event);
}
