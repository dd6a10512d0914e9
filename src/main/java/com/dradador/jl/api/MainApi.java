/*
 * Declares the app's HTTP endpoints as a Retrofit service, where each method maps a verb and a
 * relative path to a call whose result arrives as an RxJava Flowable. Most methods take a
 * @HeaderMap, so callers build the request headers for each call; getUnReadMsgNum and aliLogin
 * take none. Request data travels in four ways: a prebuilt RequestBody, form fields under
 * @FormUrlEncoded, URL query values, or path segments. Most responses decode into BaseData
 * wrapping a typed payload, but getRdxz decodes into Object and getAliSign into AliSignBean.
 */
package com.dradador.jl.api;

import com.dradador.jl.base.BaseData;
import com.dradador.jl.ui.home.bean.AlertMsgBean;
import com.dradador.jl.ui.home.bean.AppVersion;
import com.dradador.jl.ui.home.bean.FuWuResultBean;
import com.dradador.jl.ui.home.bean.JiGouBean;
import com.dradador.jl.ui.home.bean.MsgListBean;
import com.dradador.jl.ui.home.bean.NewsPagerBean;
import com.dradador.jl.ui.licence.bean.CardStatusBean;
import com.dradador.jl.ui.licence.bean.FaceBean;
import com.dradador.jl.ui.moreedit.bean.AppBean;
import com.dradador.jl.ui.person.bean.CheckNameBean;
import com.dradador.jl.ui.person.bean.CompInfoBean;
import com.dradador.jl.ui.person.bean.TipBean;
import com.dradador.jl.ui.profile.bean.AliSignBean;
import com.dradador.jl.ui.profile.bean.UserBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainApi {
    /**
     * Takes only the header map and returns Flowable<Object> instead of BaseData, so callers get
     * whatever the converter produces from the response and must check its shape themselves.
     */
    @GET("apis/custom/rdxz/getall")
    Flowable<Object> getRdxz(@HeaderMap Map<String, String> header);


    /**
     * 用户登陆
     * POST
     */
    @POST("apis/member/login")
    Flowable<BaseData> login(@HeaderMap Map<String, String> header, @Body RequestBody loginBody);


    /**
     * 获取未读消息数
     *
     * @param userGuid
     * @return
     */
    @GET("apis/querys/getUnReadMsgNum/{userGuid}")
    Flowable<BaseData<Object>> getUnReadMsgNum(@Path("userGuid") String userGuid);

    /**
     * 获取图片验证码
     * POST
     */
    @POST("apis/base/captcha/{verCodeKey}")
    Flowable<BaseData<String>> getImgCode(@HeaderMap Map<String, String> header, @Path("verCodeKey") String verCodeKey);

    /**
     * 忘记密码
     * PUT
     */
    @PUT("apis/member/forget")
    Flowable<BaseData<String>> forget(@HeaderMap Map<String, String> header, @Body RequestBody body);


    /**
     * 忘记密码-获取短信
     * POST
     */
    @POST("apis/member/user/sendsms")
    Flowable<BaseData<String>> getForgetPwd(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 企业备案
     * POST
     */
    @POST("apis/member/bind/comp")
    Flowable<BaseData<Object>> authComp(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 启用企业获取信息
     *
     * @param userGuid
     * @return
     */
    @GET("apis/member/bind/comp/{userGuid}")
    Flowable<BaseData<CompInfoBean>> getCompInfo(@HeaderMap Map<String, String> header, @Path("userGuid") String userGuid);

    /**
     * 启用禁用企业
     *
     * @param body
     * @return
     */
    @POST("apis/member/unbind/comp")
    Flowable<BaseData<Object>> unBind(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 注册获取短信
     *
     * @param body
     * @return
     */
    @POST("apis/member/reg/sendsms")
    Flowable<BaseData<String>> getSms(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 注册
     *
     * @param header
     * @param body
     * @return
     */
    @POST("apis/member/yreg")
    Flowable<BaseData<Object>> yRegister(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 认证个人真实信息
     * POST
     */
    @POST("apis/gab/pic")
    Flowable<BaseData<CheckNameBean>> srrz(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 图片采集
     *
     * @param header
     * @param body
     * @return
     */
    @POST("apis/gab/pic-reg")
    Flowable<BaseData<Object>> regConfirm(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 获取人脸Token
     *
     * @param header
     * @return
     */
    @GET("apis/base/key/dic.app")
    Flowable<BaseData<Object>> getSRToken(@HeaderMap Map<String, String> header);

    /**
     * 人脸识别身份证查询
     *
     * @param body
     * @return
     */
    @POST("apis/querys/smrz")
    Flowable<BaseData<Object>> smrz(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 保存账号的实名状态
     * POST
     */
    @FormUrlEncoded
    @POST("apis/member/saveRealStatusAndUpdate")
    Flowable<BaseData<Object>> saveRealStatus(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * 保存用户guid
     * POST
     */
    @POST("apis/custom/smdl/saveUserGuid")
    Flowable<BaseData<Object>> saveUserGuid(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 获取专家证，法律服务资质证等信息
     * POST
     */
    @FormUrlEncoded
    @POST("apis/querys/dzzz")
    Flowable<BaseData<String>> getOneCard(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    //身份证获取手机号
    @FormUrlEncoded
    @POST("apis/member/getMobileBySfzh")
    Flowable<BaseData<List<UserBean>>> getMobileBySfzh(@HeaderMap Map<String, String> header, @Field("idCard") String idCard);

    /**
     * 获取阿里云token
     * GET
     */
    @GET("apis/member/ali/loginInfo")
    Flowable<AliSignBean> getAliSign(@HeaderMap Map<String, String> header);


    /**
     * 获取阿里云用户信息
     *
     * @param header
     * @param auth_code
     * @return
     */
    @GET("apis/member/ali/load/user")
    Flowable<BaseData<UserBean>> getInfoByAli(@HeaderMap Map<String, String> header, @Query("auth_code") String auth_code);

    /**
     * 阿里云登录和注册获取信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("apis/member/ali/login")
    Flowable<BaseData<Object>> aliLogin(@FieldMap Map<String, String> params);

    /**
     * 获取账号信息
     *
     * @param header
     * @param phone
     * @return
     */
    @GET("apis/member/account/{phone}")
    Flowable<BaseData<UserBean>> getInfoByPhone(@HeaderMap Map<String, String> header, @Path("phone") String phone);

    /***
     * 获取当前用户信息
     * @param header
     * @return
     */
    @GET("apis/member/getUser/{guid}")
    Flowable<BaseData<String>> getUser(@HeaderMap Map<String, String> header, @Path("guid") String guid);

    /**
     * 获取民警执业证，公证员执业证等信息
     * POST
     */
    @FormUrlEncoded
    @POST("apis/custom/random/getMyDzzz")
    Flowable<BaseData<CardStatusBean>> getMyDzzz(@HeaderMap Map<String, String> header, @Field("guid") String dzzzlx);

    /**
     * 申请电子证
     *
     * @param header
     * @param body
     * @return
     */
    @POST("apis/custom/random/getDzzz")
    Flowable<BaseData<Object>> getDzzz(@HeaderMap Map<String, String> header, @Body RequestBody body);


    /**
     * 注销电子证
     *
     * @param header
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("apis/custom/random/editMyDzzz")
    Flowable<BaseData<Object>> etitMyDzzz(@HeaderMap Map<String, String> header, @FieldMap Map<String, String> params);

    /**
     * 人脸识别认证图片查询
     *
     * @param body
     * @return
     */
    @POST("apis/custom/random/getImg")
    Flowable<BaseData<FaceBean>> getAuthImg(@HeaderMap Map<String, String> header, @Body RequestBody body);


    /**
     * 查询电子证证件
     *
     * @param header
     * @param guid
     * @return
     */
    @GET("apis/custom/random/getZjdqtx")
    Flowable<BaseData<List<TipBean>>> getZjdqtx(@HeaderMap Map<String, String> header, @Query("guid") String guid);

    /**
     * 获取公告消息
     *
     * @return
     */
    @GET("apis/news/msg")
    Flowable<BaseData<AlertMsgBean>> getMsg(@HeaderMap Map<String, String> header);

    /**
     * 按用户guid查询
     *
     * @param userGuid 用户guid
     * @return
     */
    @POST("apis/custom/company/getJbr")
    Flowable<BaseData<Object>> getJbr(@HeaderMap Map<String, String> header, @Query("userGuid") String userGuid);

    /***
     * 查询居住证eID
     *
     * @return
     */
    @POST("apis/custom/residence/queryJzzEid")
    Flowable<BaseData<Object>> queryJzzEid(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /***
     * 添加居住证eID
     *
     * @return
     */
    @POST("apis/custom/residence/addJzzEid")
    Flowable<BaseData<Object>> addJzzEid(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /***
     *生活缴费查询余额
     *
     * @return
     */
    @POST("apis/custom/lifepayment/myPay")
    Flowable<BaseData<List<FuWuResultBean>>> myPay(@HeaderMap Map<String, String> header, @Query("phone") String phone);

    /**
     * 生活缴费服务结果保存
     *
     * @return
     */
    @POST("apis/custom/lifepayment/savePay")
    Flowable<BaseData<Object>> savePay(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /*
     **获取机构列表
     **/
    @GET("apis/custom/lifepayment/getJglb")
    Flowable<BaseData<List<JiGouBean>>> getJglb(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

    /*
     **生活缴费获取第三方用户登录地址
     **/
    @POST("apis/custom/jg/getJgUrl")
    Flowable<BaseData<Object>> getJgUrl(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /*
     **拉去APP列表
     **/
    @GET("apis/custom/fun/appliance")
    Flowable<BaseData<List<AppBean>>> getAppList(@HeaderMap Map<String, String> header, @Query("category") String category, @Query("version") String version);


    /*
     **拉取新APP列表
     **/
    @GET("apis/custom/fun/applianceNew")
    Flowable<BaseData<List<AppBean>>> getAppNewList(@HeaderMap Map<String, String> header);

    /*
     **查询无犯罪证明当前状态
     **/
    @POST("apis/custom/lawyer/search")
    Flowable<BaseData<Object>> withdrawalCheck(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /**
     * 保存法律服务资质证证件
     *
     * @param header
     * @param body
     * @return
     */
    @POST("apis/custom/zayw/bayxx")
    Flowable<BaseData<Object>> bayxx(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /** 查询法律服务资质证证件
     * @param header
     * @param body
     * @return
     */
    @POST("apis/custom/zayw/getBahz")
    Flowable<BaseData<Object>> getBahz(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 新闻列表
     */
    @GET("apis/news/page")
    Flowable<BaseData<NewsPagerBean>> getNews(@HeaderMap Map<String, String> headers, @Query("ps") String ps, @Query("pi") String pi, @Query("kw") String kw);

    /**
     * 获取推送记录
     */
    @GET("apis/querys/getMessagePushHis")
    Flowable<BaseData<MsgListBean>> getMsg(@HeaderMap Map<String, String> headers, @Query("ps") String ps, @Query("pi") String pi, @Query("q_user_guid_s_eq") String guid);

    /**
     * 创建无码平台随机串
     */
    @GET("apis/custom/random/createStr")
    Flowable<BaseData<String>> createStr(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * 获取选中状态结果
     */
    @GET("apis/querys/getResult/{sn}")
    Flowable<BaseData<String>> getResult(@HeaderMap Map<String, String> headers, @Path("sn") String sn);

    /**
     * 删除用户
     *
     * @param header
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("apis/member/delUsers")
    Flowable<BaseData<Object>> delUsers(@HeaderMap Map<String, String> header, @Field("guids") String body);

    /**
     * apphub获取最新版本
     */
    @GET("apis/apphub/version/{appVersion}")
    Flowable<BaseData<List<AppVersion>>> update(@HeaderMap Map<String, String> header, @Path("appVersion") String appVersion);

}
