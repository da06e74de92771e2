/*
 * Port that looks up a company by its company number string.
 */
package com.syvotro.android.boot.login.gateway;

import com.syvotro.android.boot.login.dto.CompanyVoDto;

/**
 * 按企业码查找公司：找不到时返回null
 */
public interface SearchCompanyGateway {
    CompanyVoDto toSearchCompany(String companyNum);
}
