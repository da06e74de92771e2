/*
 * Stand-in for xCrash (its native crash handler can't load on a JVM): init keeps the set-up that
 * UnCeHandler gives, so it can be read back; no native handler is installed.
 */
package xcrash;

import android.content.Context;

public final class XCrash {

    private static InitParameters parameters;

    /**
     * This init installs no handler and always returns 0, whereas xCrash's init installs the Java
     * crash, ANR and native handlers that its parameters leave enabled and returns a nonzero error
     * code when that fails.
     */
    public static synchronized int init(Context context, InitParameters params) {
        parameters = params;
        return 0;
    }

    /** The set-up of the last init, or null. */
    public static synchronized InitParameters parameters() {
        return parameters;
    }

    public static class InitParameters {
        public String appVersion;
        public boolean javaCrashHandler = true;
        public boolean anrHandler = true;
        public boolean nativeRethrow;
        public int nativeLogCountMax;
        public String[] nativeDumpAllThreadsWhiteList;
        public int nativeDumpAllThreadsCountMax;
        public ICrashCallback nativeCallback;
        public int placeholderCountMax;
        public int placeholderSizeKb;
        public int logFileMaintainDelayMs;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters disableJavaCrashHandler() {
            javaCrashHandler = false;
            return this;
        }

        public InitParameters disableAnrHandler() {
            anrHandler = false;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            nativeRethrow = rethrow;
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            nativeLogCountMax = max;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            nativeDumpAllThreadsWhiteList = whiteList;
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            nativeDumpAllThreadsCountMax = max;
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            nativeCallback = callback;
            return this;
        }

        public InitParameters setPlaceholderCountMax(int max) {
            placeholderCountMax = max;
            return this;
        }

        public InitParameters setPlaceholderSizeKb(int sizeKb) {
            placeholderSizeKb = sizeKb;
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            logFileMaintainDelayMs = delayMs;
            return this;
        }
    }
}
