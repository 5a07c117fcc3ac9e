package com.velritec.fgsdk.module.e;

public class Constants {

    /**
     * 默认身份
     */
    public static final String ROLE_USER_VALUE = "2";

    /**
     * Mutable so setDomainUrl can repoint it at runtime; loadRoleInfo reads it only when no url is
     * passed, and the two upload calls in GameRoleApi read it for every request.
     */
    public static String DOMAIN_URL = "https://api.gameplatform.example";

    /**
     * version
     */
    public static final String PLATFORM_VERSION_VALUE = "100";

    //支付宝支付标示
    public static final int ALIPAY_TYPE_VALUE = 4;
    public static final int WECHAT_PAY_TYPE_VALUE = 5;

    /**
     * 配置参数名称
     */
    public static final class ConfigParamsName {
        public static final String CHANNEL_ID = "CHANNEL_ID";
        public static final String WX_APP_ID = "WX_APP_ID";
        public static final String WX_APP_SECRET = "WX_APP_SECRET";
        public static final String QQ_APP_ID = "QQ_APP_ID";
        public static final String SDK_APP_ID = "SDK_APP_ID";
        public static final String FG_APP_KEY = "FG_APP_KEY";
        public static final String FG_GAME_TYPE = "FG_GAME_TYPE";
    }

    public static void setDomainUrl(String url) {
        // A null url is ignored and the current value kept; an empty string is still accepted.
        if (url != null) DOMAIN_URL = url;
    }
}
