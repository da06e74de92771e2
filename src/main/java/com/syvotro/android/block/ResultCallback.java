/*
 * Generic callback that receives a Result together with the affected piece of type T.
 */
package com.syvotro.android.block;

/**
 * piece被移除后的回调
 */
public interface ResultCallback<T> {

    void onResult(Result result, T piece);
}
