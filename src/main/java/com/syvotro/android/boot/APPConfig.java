/*
 * Holds app-wide static references, setting the user-deleted use case when the single instance is
 * first created.
 */
package com.syvotro.android.boot;

import android.content.Context;

import com.syvotro.android.boot.org_picker.OrgManager;
import com.syvotro.android.boot.user_deleted.interactor.IUserDeletedInputPort;
import com.syvotro.android.boot.user_deleted.interactor.UserDeletedUseCase;

/**
 * 只需配置一次
 */
public class APPConfig {

    public static IUserDeletedInputPort userDeletedInputPort;
    public static OrgManager addressManager;

    /**
     * Assigns the static field on every construction, so calling this public constructor directly
     * replaces the existing use case.
     */
    public APPConfig(Context context) {
        userDeletedInputPort = new UserDeletedUseCase();
    }

    private static volatile APPConfig sAPPConfig;

    /**
     * Locks on the class so only one instance is created; later calls return it and do not use
     * their context.
     */
    public static APPConfig getInstance(Context context) {
        synchronized (APPConfig.class) {
            if (sAPPConfig == null) {
                sAPPConfig = new APPConfig(context);
            }
        }
        return sAPPConfig;
    }

}
