/*
 * Holds string keys shared across the app: preference keys read and written through SPUtils,
 * extension field names for chat messages, and the ids of three notification chat accounts. In the
 * code shown, TOKEN is read into every request body by RequestInterface. USER_ID and
 * USER_NICK_NAME are read by BaseRecyclerAdapter, and DING_NUM and DING_TIME are written there
 * after a successful ding.
 */
package com.welmetro.dy.api;

public final class Constant {
    //SharedPreferences 键
    public static final String USER_ID = "user_id";
    /**
     * Read before each request and sent as the token field. When no token is stored, the empty
     * default is sent instead.
     */
    public static final String TOKEN = "token";
    public static final String USER = "user";//也是环信消息里TagUserBean的扩展字段名
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK_NAME = "user_nick_name";
    public static final String USER_SEX = "sex";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_IS_VIP = "user_is_vip";
    public static final String USER_IS_REAL = "user_is_real";
    public static final String USER_IS_PRIVATE = "user_is_private";
    public static final String USER_IS_DISTURB = "user_is_disturb";
    public static final String USER_IS_DISTURB_START = "user_is_disturb_start";
    public static final String USER_IS_DISTURB_END = "user_is_disturb_end";
    public static final String USER_INFO_BEAN = "user_info_bean";
    public static final String USER_WX = "user_wx";
    public static final String USER_WX_NAME = "user_wx_name";
    public static final String USER_ZFB = "user_zfb";
    public static final String USER_ZFB_NAME = "user_zfb_name";
    public static final String USER_WX_TYPE = "user_wx_type";
    public static final String USER_DEVICE_ID = "user_device_id";
    public static final String IS_LOGIN = "is_login";
    public static final String IS_SETTING = "is_setting";
    public static final String IS_LABEL = "is_label";
    public static final String IS_MEET = "is_meet";
    public static final String IS_HIDE = "is_hide";
    public static final String IS_FIRST_YD = "is_first_yd";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LONG = "location_long";
    public static final String DT_NUM = "dt_num";
    /**
     * Written together after a successful ding: the count as the integer 1, and the time from
     * DateUtils.getCurentTime().
     */
    public static final String DING_NUM = "ding_num";
    public static final String DING_TIME = "ding_time";
    public static final String UPDATE_FLAG = "update_flag";
    public static final String UPDATE_FLAG_STATUS = "update_flag_status";
    public static final String UPDATE_TIME = "update_time";
    public static final String UPDATE_CONTENT = "update_content";
    public static final String UPDATE_DOWN_URL = "update_down_url";

    //环信消息扩展字段
    public static final String USER_NAME = "user_name";
    public static final String HEAD_IMAGE_URL = "head_image_url";
    public static final String ACTION = "action";

    //环信通知账号
    public static final String D_SYS = "d_sys";//钉呀系统通知
    public static final String D_NOTIFY = "d_notify";//钉呀通知
    public static final String D_MEET_NOTIFY = "d_meet_notify";//会面通知
}
