/*
 * Stand-in for the Sunmi printer service's AIDL callback (the Sunmi SDK is not served here).
 * The app only passes null for it.
 */
package woyou.aidlservice.jiuiv5;

public interface ICallback {
}
