/*
 * Registry of IUserDeletedOutputPort listeners with add, remove and a notifyUserDeleted trigger.
 */
package com.syvotro.android.boot.user_deleted.interactor;

/**
 * 服务端报告当前用户已被删除
 */
public interface IUserDeletedInputPort {

    void addOutput(IUserDeletedOutputPort outputPort);

    void removeOutput(IUserDeletedOutputPort outputPort);

    void notifyUserDeleted();
}
