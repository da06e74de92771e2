/*
 * Callbacks OrgUseCase runs on the UI executor: once before the request, then with either the list
 * or a failure.
 */
package com.syvotro.android.boot.org_picker.interactor;

import com.syvotro.android.boot.org_picker.dto.OrgDto;

import java.util.List;

public interface OrgOutputPort {
    void toStartGetAddress();

    void getAddressSuccess(List<OrgDto> addressDtoList);

    void getAddressFailed();
}
