/*
 * Two fixed instances behind a private constructor, so callers compare with ==. toString gives the
 * lowercase text that is sent to the server and stored in AccountDAO.
 */
package com.zenvabex.sdk.util;

/**
 * 註冊類型: the login name of a member or bound account is an email or a phone number.
 */
public class RegisterType {

    public static final RegisterType EMAIL = new RegisterType("email");
    public static final RegisterType PHONE = new RegisterType("phone");

    private String _type;

    private RegisterType(String type) {
        _type = type;
    }

    /**
     * "email" and "phone" match case-insensitively; anything else, such as the empty type of a
     * quick account, gives null.
     */
    public static RegisterType getRegisterTypeFromStr(String type) {
        // equalsIgnoreCase is false for null, so a null text gives null.
        if (EMAIL._type.equalsIgnoreCase(type)) {
            return EMAIL;
        } else if (PHONE._type.equalsIgnoreCase(type)) {
            return PHONE;
        }
        return null;
    }

    @Override
    public String toString() {
        return _type;
    }
}
