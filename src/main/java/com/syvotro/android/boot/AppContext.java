/*
 * Application subclass that builds the app-wide shared objects in onCreate and exposes them
 * through public static fields. It then initialises the secondary-display helper with this
 * application.
 */
package com.syvotro.android.boot;

import android.app.Application;

import com.syvotro.android.boot.mode.AppModeUseCase;
import com.syvotro.android.boot.org_picker.OrgManager;
import com.syvotro.android.boot.switch_config.SwitchConfig;
import com.syvotro.android.boot.switch_config.SwitchConfigWithSP;
import com.syvotro.android.boot.token_manager.SharedPreferenceTokenManager;
import com.syvotro.android.boot.token_manager.TokenManager;
import com.syvotro.android.boot.user_deleted.interactor.IUserDeletedInputPort;
import com.syvotro.android.boot.user_deleted.interactor.UserDeletedUseCase;
import com.syvotro.android.presentation_util.PresentationApp;

/**
 * 应用：创建全局共用的对象，并让第二块屏跟随Activity的生命周期
 */
public class AppContext extends Application {

    /**
     * These static fields are null until onCreate runs; code that runs earlier, such as a
     * ContentProvider or a static initialiser, must not read them.
     */
    public static TokenManager tokenManager;
    public static SwitchConfig switchConfig;
    public static IUserDeletedInputPort userDeletedInputPort;
    public static OrgManager addressManager;
    public static AppModeUseCase appModeUseCase;

    @Override
    public void onCreate() {
        super.onCreate();
        tokenManager = new SharedPreferenceTokenManager(this);
        switchConfig = new SwitchConfigWithSP(this);
        userDeletedInputPort = new UserDeletedUseCase();
        addressManager = new OrgManager();
        appModeUseCase = new AppModeUseCase();
        // Runs last, after every shared object exists.
        PresentationApp.getInstance().init(this);
    }
}
