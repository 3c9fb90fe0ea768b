/*
 * Holds the backend base address and the relative endpoint paths as string constants. Every path
 * begins with a slash and ROOT ends without one, so joining ROOT with a path gives a single-slash
 * address. The class holds only static constants, so no instance is needed, and the Chinese
 * comment above each path names its purpose.
 */
package com.evnovio.rocago.net;

public class Route {
    /**
     * Base address that ends without a trailing slash, so a caller appends one of the paths below
     * directly rather than adding its own separator.
     */
    public static final String ROOT = "https://app.backend.example/intellhardware";

    /**
     * 手机号注册
     */
    public static final String REGISTER = "/user/userregister";

    /**
     * 手机号登录
     */
    public static final String PHONE_LOGIN = "/user/login";

    /**
     * 第三方登录
     */
    public static final String THIRD_PART_LOGIN = "/user/loginbyother";

    /**
     * 手机注册获取验证码
     */
    public static final String GET_VERIFICATION = "/user/creIdentcodetoregist";

    /**
     * 忘记密码获取验证码
     */
    public static final String GET_VERIFICATION_FORGET_PWD = "/user/creIdentcodetomodify";

    /**
     * 重置密码
     */
    public static final String RESET_PASSWORD = "/user/setnewpassword";


    /**
     * 修改用户信息
     */
    public static final String MODIFY_USER_INFO = "/user/modifyUserInfo";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "/user/getUserInfoById";

    /**
     * 补全用户信息
     */
    public static final String COMPLETE_MY_INFO = "/user/completemyinfo";

    /**
     * 获取七牛token
     */
    public static final String QINIU_TOKEN = "/user/gettoken";


    /**
     * 意见反馈
     */
    public static final String FEEDBACK = "/user/feedBackIdea";

    /**
     * 发送用户按摩的数据
     */
    public static final String MASSAGE_DONE = "/user/startTripsis";

    /**
     * 获取用户所有的按摩情况
     */
    public static final String GET_MASSAGE_DATA = "/user/getTripsisDate";

    /**
     * 获取当天的按摩情况
     */
    public static final String GET_MASSAGE_DATA_BY_DATE = "/user/getEveydayTripsisDate";

    /**
     * 上传用户心电数据
     */
    public static final String ECG_DONE = "/user/startTelepathy";

    /**
     * 获取该用户所有心电数据
     */
    public static final String GET_ECG = "/user/getAllTelepathy";

    /**
     * 购物官网,关于我们等,WEB页面
     */
    public static final String  WEB_SITE = "/user/getOfficialJianuo";

    /**
     * 其他型号购买商品的地址,购物
     */
    public static final String STORE = "/user/getOfficialMarket";

    /**
     * 点击商品询问代理商
     */
    public static final String INFO_ITEM = "/user/getItemInfo";

    /**
     * 获取售后信息
     */
    public static final String GET_AFTER_SERVICE = "/user/getAfterService";
}
