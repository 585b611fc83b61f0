/*
 * Plain holder for one logged-in account, filled through chained setters by QuickRegisterUtil and
 * DoBinding from the member server's answers, and by AccountDAO from its table. Every field is
 * null until set. A quick registration fills src, srcUID and PUID, and a binding adds CUID,
 * registerType and registerAcc to the same object.
 */
package com.zenvabex.sdk.util;

/**
 * 登入帳號: an account that logged in, as the helpers build it from the member server's answers.
 * The setters return the account so that they can be chained.
 */
public class Account {
    private QuickRegisterType _src;
    private String _srcUID;
    /**
     * Primary key of AccountDAO's table, so two accounts with the same PUID share one stored row.
     */
    private String _PUID;
    private String _CUID;
    private RegisterType _registerType;
    private String _registerAcc;

    public QuickRegisterType getSrc() {
        return _src;
    }

    public Account setSrc(QuickRegisterType src) {
        this._src = src;
        return this;
    }

    public String getSrcUID() {
        return _srcUID;
    }

    public Account setSrcUID(String srcUID) {
        this._srcUID = srcUID;
        return this;
    }

    public String getPUID() {
        return _PUID;
    }

    public Account setPUID(String PUID) {
        this._PUID = PUID;
        return this;
    }

    public String getCUID() {
        return _CUID;
    }

    public Account setCUID(String CUID) {
        this._CUID = CUID;
        return this;
    }

    public RegisterType getRegisterType() {
        return _registerType;
    }

    public Account setRegisterType(RegisterType registerType) {
        this._registerType = registerType;
        return this;
    }

    public String getRegisterAcc() {
        return _registerAcc;
    }

    public Account setRegisterAcc(String registerAcc) {
        this._registerAcc = registerAcc;
        return this;
    }
}
