/*
 * Adds nothing to ApiCallback, so subclasses still implement its three abstract callbacks.
 */
package com.jaltenor.net;

public abstract class MySubscriber<T> extends ApiCallback<T>{


}
