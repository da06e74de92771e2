/*
 * Binds to the printer service by package and action name, keeps the IWoyouService proxy it
 * receives in onServiceConnected, and clears it on disconnect. Binding is asynchronous, so
 * getService returns null until the connection arrives, as well as before init and after a
 * disconnect. init does its work only while the InitialUtil flag for this instance is unset.
 */
package com.syvotro.android.printer_sunmi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunmiPrinterService {
    private static SunmiPrinterService instance;
    private IWoyouService service;
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The parameter named service hides the field, so the field is reached through
            // SunmiPrinterService.this.
            SunmiPrinterService.this.service = IWoyouService.Stub
                    .asInterface(service);
        }
    };

    public static SunmiPrinterService getInstance() {
        if (instance == null) {
            instance = new SunmiPrinterService();
        }
        return instance;
    }

    public void init(Context context) {
        if (InitialUtils.getInstance(this).isInitialized()) {
            return;
        } else {
            // The flag is set before binding, so a second init that arrives before the connection
            // returns early instead of binding twice.
            InitialUtils.getInstance(this).init();
            Intent intent = new Intent();
            intent.setPackage(SERVICE_PACKAGE);
            intent.setAction(SERVICE_ACTION);
            context.startService(intent);
            context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }

    }

    public void unbindService(Context context) {
        context.unbindService(connService);
        // A later init, from an activity created again, binds again.
        InitialUtils.getInstance(this).reset();
    }

    public IWoyouService getService() {
        return service;
    }


}
