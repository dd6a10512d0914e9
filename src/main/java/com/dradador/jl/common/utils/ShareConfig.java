/*
 * Holds the fixed ShareSDK and per-platform share settings (QQ friends, Qzone, Sina Weibo, WeChat
 * friends, Yixin) as public string constants.
 */
package com.dradador.jl.common.utils;

/**
 * Android端分享相关必须在ShareSDK配置的参数
 */
public class ShareConfig {

    public final static  String APPKEY = "YOUR_SHARESDK_APP_KEY";


    //QQ好友分享
    public static final String APPID_QQFRIEND = "YOUR_QQ_APP_ID";
    public static final String APPKEY_QQFRIEND = "YOUR_QQ_APP_KEY";
    /**
     * Flags are kept as the strings "true" rather than booleans, so they can be passed as text
     * settings; each platform group repeats the same ID, key, approval and enable pattern.
     */
    public static final String BYPASSAPPROVAL_QQFRIEND = "true";
    public static final String ENABLE_QQFRIEND = "true";

    //空间分享
    public static final String APPID_QZONE = "YOUR_QQ_APP_ID";
    public static final String APPKEY_QZONE = "YOUR_QQ_APP_KEY";
    public static final String BYPASSAPPROVAL_QZONE = "true";
    public static final String ENABLE_QZONE = "true";
    public static final String SHAREBYAPPCLIENT_QZONE = "true";

    //新浪微博
    public static  final String APPKEY_SINA_WEIBO ="YOUR_SINA_WEIBO_APP_KEY";
    public static  final String APPSECRET_SINA_WEIBO ="YOUR_SINA_WEIBO_APP_SECRET";
    public static final String REDIRECTURL_SINA_WEIBO ="http://www.sharesdk.cn";
    public static final String BYPASSAPPROVAL_SINA_WEIBO ="true";
    public static final String ENABLE_SINA_WEIBO ="true";
    public static final String SHAREBYAPPCLIENT_SINA_WEIBO="true";


    //微信好友
    public static final String ENABLE_WXFRIEND = "true";
    public static final String BYPASSAPPROVAL_WXFRIEND = "true";
    public static final String APPID_WXFRIEND = "YOUR_WECHAT_APP_ID";
    public static final String APPSECRET_WXFRIEND = "YOUR_WECHAT_APP_SECRET";


    //易信分享
    public static final String APPID_YIXIN = "YOUR_YIXIN_APP_ID";

}
