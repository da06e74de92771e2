/*
 * Source contract for the organisation list; OrgUseCase treats a null result as failure.
 */
package com.syvotro.android.boot.org_picker.gateway;

import com.syvotro.android.boot.org_picker.dto.OrgDto;

import java.util.List;

public interface OrgGateway {

    List<OrgDto> toGetAddress();

}
