/*
 * Listener told through notifyUserDeleted when a user-deleted notice is raised.
 */
package com.syvotro.android.boot.user_deleted.interactor;

public interface IUserDeletedOutputPort {

    void notifyUserDeleted();
}
