/*
 * Logout call for one token, returning true on success.
 */
package com.syvotro.android.boot.exit.gateway;

public interface ExitListRecordGateway {
    /**
     * 退出登录，结束该token
     */
    boolean toGetExitList(String token);
}
