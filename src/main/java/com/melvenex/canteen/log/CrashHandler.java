package com.melvenex.canteen.log;

/**
 * 程序闪退回调
 */
public class CrashHandler {
    /**
     * Read only inside init, so it must be changed before init is called.
     */
    public static boolean setDefaultHandler = true;    //是否要设置为默认捕捉程序闪退程序
    public static void init(final Logger logger){
        if(setDefaultHandler){
            // Replaces any default handler already installed; the crash is logged, then passed
            // on to that handler.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    logger.e(e);
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }
}
