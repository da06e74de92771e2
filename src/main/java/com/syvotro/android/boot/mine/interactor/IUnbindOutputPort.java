/*
 * Callbacks for unbinding: request start, success, and failure with an error message.
 */
package com.syvotro.android.boot.mine.interactor;

public interface IUnbindOutputPort {
    void startRequest();

    void unbindSuccess();

    void unbindFailed(String errorMsg);
}
