/*
 * Holds one process-wide connection to the external printer service. init starts and binds the
 * service once, the connection callback stores the binder interface on connect and clears it on
 * disconnect, and unbindService unbinds and resets the once-only guard. getService returns null
 * until the connection arrives, which happens asynchronously after init returns.
 */
package com.syvotro.android.sunmi_k1_printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sunmi.extprinterservice.ExtPrinterService;

public class SunmiK1PrinterService {
    private static final String K1_SERVICE_ACTION = "com.sunmi.extprinterservice.PrinterService";
    private static final String K1_SERVICE_PACKAGE = "com.sunmi.extprinterservice";

    private static SunmiK1PrinterService instance;

    public static SunmiK1PrinterService getInstance() {
        if (instance == null) {
            instance = new SunmiK1PrinterService();
        }
        return instance;
    }

    private ExtPrinterService service;
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SunmiK1PrinterService.this.service = ExtPrinterService.Stub.asInterface(service);
        }
    };

    public void init(Context context) {
        // The guard is keyed by this singleton, so repeated init calls from different screens
        // start and bind only once.
        if (InitialUtils.getInstance(this).isInitialized()) {
            return;
        }
        InitialUtils.getInstance(this).init();
        Intent intent = new Intent();
        intent.setPackage(K1_SERVICE_PACKAGE);
        intent.setAction(K1_SERVICE_ACTION);
        // The service is started as well as bound, so it stays up after unbindService until it is
        // stopped.
        context.startService(intent);
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(Context context) {
        context.unbindService(connService);
        // A later init, from an activity created again, binds again.
        InitialUtils.getInstance(this).reset();
    }

    public ExtPrinterService getService() {
        return service;
    }
}
