/*
 * Progress of an update check: a start notice, then either the parsed entity or a bare failure.
 */
package com.syvotro.android.boot.checkUpdate.interactor;

import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;

public interface CheckUpdateOutputPort {
    void startCheckUpdate();

    void checkUpdateSuccess(CheckUpdateEntity entity);

    void checkUpdateFailed();
}
