package com.syvotro.android.boot.login.interactor;

public interface ILoginInputPort {
    /**
     * 登录
     * @param userCode 用户名(手机号)
     * @param password 密码
     */
    void login(String userCode, String password, String sessionKey, String position, String supplierCode);

}
