/*
 * Central SDK settings: StringVals loads identifiers and a server domain from app resources
 * through ResourceUtil, then builds each service URL by appending a fixed path to that domain. The
 * outer class adds validation regexes, and ErrorMsg and ShowMsg hold fixed user-facing texts.
 * Request code reads the StringVals fields as mutable statics when a request runs, so those fields
 * hold their initial values until init has run.
 */
package com.zenvabex.sdk.util;

import android.content.Context;

public class Config {

    /**
     * 設定字串
     */
    public static class StringVals {
        public static String MEMBER_ID = "";
        public static String PW_GAME = "";

        public static String FB_APPID = "";
        public static String MEMBER_QUICK = "";
        public static String FB = "";
        public static String GP = "";
        public static String DOMAIN = "";

        public static String QUICK_REGISTER_URL = "";

        public static String BINDING_URL = ""; //快速帳號綁定request連結

        public static String MEM_REGISTER = "";

        public static String REQ_PWD = "";

        public static String CHECKPUIDDATA_URL = ""; //通知 CP 裝置資訊是否變更 url 位址

        public static String MEM_USER_LOGIN = "";

        public static String POLICY1_URL;
        public static String POLICY2_URL;

        /**
         * Synchronized on the StringVals class, so two concurrent calls do not interleave. DOMAIN
         * and PW_GAME must be loaded before the URL lines that read them. Paths are concatenated
         * with no separator: a domain value "D/" yields "D/UserLoginSv.sv", so the resource must
         * carry its own trailing separator.
         */
        public synchronized static void init(Context context) {
            MEMBER_ID = ResourceUtil.getValueString(context, "memberID");
            PW_GAME = ResourceUtil.getValueString(context, "pw_game");

            FB_APPID = ResourceUtil.getValueString(context, "fbAppId");
            MEMBER_QUICK = ResourceUtil.getValueString(context, "memberQuick");
            FB = ResourceUtil.getValueString(context, "fb");
            GP = ResourceUtil.getValueString(context, "gp");
            DOMAIN = ResourceUtil.getValueString(context, "domain");

            // 初始化 URL 內容
            QUICK_REGISTER_URL = DOMAIN + "RegisterQuickUserSv.sv";

            BINDING_URL = DOMAIN + "BindingUserSv.sv"; //快速帳號綁定request連結

            MEM_REGISTER = DOMAIN + "RegisterSv.sv";

            REQ_PWD = DOMAIN + "ReqPwdSv.sv";

            CHECKPUIDDATA_URL = DOMAIN + "CheckPUIDData.sv"; //通知 CP 裝置資訊是否變更 url 位址

            MEM_USER_LOGIN = DOMAIN + "UserLoginSv.sv";

            POLICY1_URL = DOMAIN + "company/about/privacy.jsp?game=" + PW_GAME;

            POLICY2_URL = DOMAIN + "company/about/sgz_tou.jsp?game=" + PW_GAME;
        }
    }

    /**
     * 驗證格式
     */
    public static String PWD_PATTERN = "[a-zA-Z0-9]{6,10}";
    /**
     * Matched as a whole string, this accepts exactly ten digits: "0123456789" passes and a
     * nine-digit value fails.
     */
    public static String PHONE_PATTERN = "\\d{10}";
    public static String EMAIL_PATTERN = "[a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}";

    /**
     * 訊息內容
     */
    public static class ErrorMsg {
        public static final String PWD_RECHECK_ERROR = "兩次密碼輸入不相同";
        public static final String CHECK_FIRST = "請確認使用條款與隱私權政策";
        public static final String PWD_PATTERN_ERROR = "密碼規則為英文數字6~10位數";
        public static final String PHONE_PATTERN_ERROR = "手機格式輸入錯誤";
        public static final String EMAIL_PATTERN_ERROR = "eMail格式輸入錯誤";
        public static final String CHECK_POLICY_ERROR = "請確認同意事項";
        public static String NETWORK_OFFLINE = "無法建立網路連線";
    }

    /**
     * 顯示訊息內容
     */
    public static class ShowMsg {
        public static final String WAIT_MSG = "請稍等...";
        public static final String UNKNOWN_ERROR = "發生錯誤";
        public static final String WAIT_TITLE = "";
    }

}
