/*
 * Entry point that starts the asynchronous organisation-list request in OrgUseCase.
 */
package com.syvotro.android.boot.org_picker.interactor;

public interface OrgInputPort {

    void startGetAddress();

}
