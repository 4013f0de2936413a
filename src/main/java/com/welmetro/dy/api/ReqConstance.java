/*
 * Holds the constants used to build requests: the login-type enum, the base service URL, the
 * WeChat token URL, a path prefix for each module, and integer action codes grouped by module. A
 * request address is formed from HOST_ADDR plus a module prefix, and the action code names the
 * operation. The same code values appear in several modules; for example, 100 is used in the
 * advert, user, member, system, friend, dyc and meet groups. So a code only has meaning together
 * with its module.
 */
package com.welmetro.dy.api;

public class ReqConstance {
    //登陆类型
    public static enum LOGIN_TYPE {
        MOB(0),
        WX(1),
        QQ(2);

        /**
         * The value argument is not stored, so the 0, 1 and 2 given to MOB, WX and QQ cannot be
         * read back; ordinal() yields the same numbers only because the constants are declared in
         * that order.
         */
        LOGIN_TYPE(int value) {}
    }

    //接口地址
    public static final String HOST_ADDR = "https://api.service-host.example/v1";
    /**
     * Absolute URL on WeChat's own host, not a path under HOST_ADDR.
     */
    public static final String WX_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    //前缀
    public static final String VER = "/v1";
    /**
     * Each prefix starts with a slash and has none at the end, so plain concatenation joins it;
     * for example, HOST_ADDR + USER_PREFIX ends in /v1/users.
     */
    public static final String ADV_PREFIX = "/adv";//启动广告
    public static final String SYS_PREFIX = "/sys";//系统相关
    public static final String LOGIN_PREFIX = "/login";//登陆相关
    public static final String EASEMOB_PREFIX = "/easemob";//环信相关
    public static final String Meet_PREFIX = "/meet";
    public static final String PAY_PREFIX = "/pay";
    public static final String USER_PREFIX = "/users";
    public static final String DYC_PREFIX = "/dyc";//动易出

    /***********action********/
    public static final int I_GET_ADV_BOOT = 100;//获取启动广告


      /**
       * Shares the value 100 with I_GET_ADV_BOOT; only the module context tells the two apart.
       */
      public static final int I_GET_SMS_CODE = 100;//获取短信验证码

    public static final int I_USER_LOGIN = 101;//登陆

    /** 用户模块 **/
    public static final int I_GET_USER_INFO = 100;//获取用户信息
    public static final int I_MODIFY_USER_INFO = 101;//修改用户信息
    public static final int I_GET_AVATAR_UPLOAD_AUTH = 102;//获取腾讯avatar上传认证
    public static final int I_GET_USER_SAMPLE_INFO = 103;//通过注册号获取用户缩略信息
    public static final int I_REAL_NAME_REQ = 103;//实名认证
    public static final int I_REAL_NAME_CHECK = 104;//验证实名认证是否通过
    public static final int I_REPORT_MY_POINT = 104;//上报当前收得到定位
    ///--soical--///
    public static final int I_USER_ATTENTION = 108;//关注用户
    public static final int I_USER_DELETE_ATTENTION = 109;//取消关注用户
    public static final int I_USER_I_ATTENTION_LIST = 110;//获取我关注的用户列表
    public static final int I_USER_FANS_LIST = 111;//获取我的粉丝列表
    public static final int I_USER_BINDING = 113;//绑定手机号（修改账号）
    public static final int I_USER_WITHDRAW = 114;//提现请求


    /** 会员模块 **/
    public static final int I_PAY_VIP = 100;//提交会员支付请求
    public static final int I_PAY_VIP_CHECK = 101;//校验会员情况
    ///--utils--///
    public static final int I_PAY_VIP_RESOUCRE = 102;//获取会员原始价格信息


    /** 系统模块 **/
    public static final int I_SYS_VERSION = 99;//获取最新版本
    /**
     * System codes start at 99 for the version check, one below the 100 that most other groups
     * start at.
     */
    public static final int I_SYS_ABOUT = 100;//获取关于我们信息
    public static final int I_SYS_QA = 101;//问答
    public static final int I_SYS_ADVICE = 102;//意见反馈
    public static final int I_SYS_QA_DETAIL = 105;//获取问答详情
    public static final int I_SYS_ADVICE_TYPE = 106;//意见反馈类型
    ///--utils--///
     public static final int I_GET_CHANAGE_MOB_VALIDATE_CODE = 105;///验证修改手机号码验证码
     public static final int I_CHANAGE_MOB = 106;////修改绑定的手机号码
    public static final int I_GET_UPLOAD_ADVICE_IMG_AUTH = 107;//获取上传意见反馈截图认证
    public static final int I_GET_UPLOAD_REALNAME_IMG_AUTH = 108;//获取腾讯上传实名认证图片认证
    public static final int I_GET_USER_DYC_LIST = 111;//用户的动易出列表
    public static final int I_BALANCE_LIST = 112;//收入明细列表
    public static final int I_GET_UPLOAD_RES_AUTH = 112;//获取上传资源文件认证


    /** 朋友模块 **/
    public static final int I_FIREND_LIST = 100;//获取好友列表
    public static final int I_FIREND_REQ_ADD = 101;//添加好友请求
    public static final int I_FIREND_REQ_AOL = 102;//接受同意
    public static final int I_FIREND_REQ_DE = 103;//拒绝
    public static final int I_FIREND_JOIN_BLACK = 104;//加入黑名单
    public static final int I_FIREND_REMOVE_BLACK = 105;//踢出黑名单
    public static final int I_FIREND_DEL = 106;//删除好友
    public static final int I_FIREND_BLACK_LIST = 107;//获取黑名单列表
    public static final int I_FIREND_REMARK = 108;//修改好友备注

    /** 动易出模块 **/
    public static final int I_DYC_LIST_DEF = 100;//游客下获取热门，精选的动易出列表
    public static final int I_DYC_LIST_FRI = 101;//获取关注的用户的动易出列表
    public static final int I_DYC_LIST_ME = 102;//获取我的动易出列表
    public static final int I_DYC_LIST = 102;//获取动易出列表
    public static final int I_DYC_SENT_NEW = 103;//发布动易出
    public static final int I_DYC_DEL = 104;//删除动易出
    public static final int I_DYC_DETAIL = 105;//获取动易出详情
    public static final int I_DYC_UNREAD_REPY_LIST = 106;//获取未读的动静出的评论信息列表
    public static final int I_DYC_UPDATE_READ_REPY_STATUS = 107;//设置未读动静出回复为已读
    public static final int I_USER_HOME = 107;//我的界面首页信息
    public static final int IM_CMD_CMT_OR_REPLY_NEW = 108;//IM,收到评论或回复新通知
    public static final int I_DYC_SENT_CMT = 108;//发布动易出评论,回复
    public static final int I_DYC_DEL_CMT = 109;//删除动易出评论
    public static final int I_DYC_STAR = 110;//点赞动易出


    /** 相遇模块 */

    public static final int I_Meet_GET_NEAR_USER = 100;//获取我附近的人列表
    /**
     * Meet codes run without gaps from 100 to 107, with get and set pairs for personal labels and
     * meet labels.
     */
    public static final int I_Meet_GET_MY_LABEL = 101;//获取我的标签
    public static final int I_Meet_SET_MY_LABEL = 102;//设置我的标签
    public static final int I_Meet_GET_MEET_LABEL = 103;//获取相遇的标签
    public static final int I_Meet_SET_MEET_LABEL = 104;//设置相遇的标签
    public static final int I_Meet_MATCH_LABEL = 105;//相遇标签匹配
    public static final int I_Meet_GET_MY_AND_MEET_LABEL = 106;//获取个人信息里面的标签及相遇标签
    public static final int I_Meet_SET_MY_AND_MEET_LABEL = 107;//设置个人信息里面的标签及相遇标签

    /** 心愿模块 */
    public static final int I_CREATE_XY_LIST = 113;//获取发起的心愿列表
    /**
     * Wish codes occupy 113 to 119 instead of starting at 100, and are declared out of numeric
     * order, with 119 listed before 115.
     */
    public static final int I_JOIN_XY_LIST = 114;//获取参与的心愿列表
    public static final int I_JOIN_STATUS = 119;//获取是否已参与心愿的状态
    public static final int I_JOIN_XY = 115;//参与心愿
    public static final int I_GET_XY_TYPE_LIST = 116;//获取心愿类型列表
    public static final int I_JOIN_LIST = 118;//获取心愿的参与人列表
    public static final int I_GET_PHOTP_LIST = 117;//获取动静出图片集合
}
