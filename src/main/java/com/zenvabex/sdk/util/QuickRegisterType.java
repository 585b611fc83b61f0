package com.zenvabex.sdk.util;

/**
 * 快速註冊類型
 */
public class QuickRegisterType {

    /**
     * Quick and Member copy MEMBER_QUICK and MEMBER_ID when this class first loads. If that
     * happens before Config.StringVals.init, they keep empty strings even after init.
     */
    public static final QuickRegisterType Quick = new QuickRegisterType(Config.StringVals.MEMBER_QUICK);
    public static final QuickRegisterType FB = new QuickRegisterType("fb");
    public static final QuickRegisterType GP = new QuickRegisterType("gp");
    public static final QuickRegisterType Member = new QuickRegisterType(Config.StringVals.MEMBER_ID);

    private String _type;

    private QuickRegisterType(String type) {
        _type = type;
    }

    /**
     * "fb" and "gp" match case-insensitively, and anything else that does not match MEMBER_ID
     * falls back to Quick. A null type throws NullPointerException.
     */
    public static QuickRegisterType getRegisterTypeFromStr(String type) {

        QuickRegisterType returnValue = QuickRegisterType.Quick;

        if (type.equalsIgnoreCase("fb")) {
            returnValue = QuickRegisterType.FB;
        } else if (type.equalsIgnoreCase("gp")) {
            returnValue = QuickRegisterType.GP;
        } else if(type.equalsIgnoreCase(Config.StringVals.MEMBER_ID)) {
            returnValue = QuickRegisterType.Member;
        }

        return returnValue;
    }

    @Override
    public String toString() {
        return _type;
    }
}
