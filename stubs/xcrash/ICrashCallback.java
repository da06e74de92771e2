/*
 * Stand-in for xCrash's crash callback (the library's native part can't load on a JVM).
 */
package xcrash;

public interface ICrashCallback {

    void onCrash(String logPath, String emergency) throws Exception;
}
