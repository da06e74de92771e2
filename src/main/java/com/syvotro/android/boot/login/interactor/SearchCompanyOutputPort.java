package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.dto.CompanyVoDto;

/**
 * Callbacks for company search; the two-argument success and failure overloads also carry a token
 * string, while the one-argument overloads carry none.
 */
public interface SearchCompanyOutputPort {
    void startRequestSearchCompany();

    void searchCompanySuccess(CompanyVoDto companyVoDto);

    void searchCompanyFailed();

    void searchCompanySuccess(CompanyVoDto companyVoDto, String tokenStr);

    void searchCompanyFailed(String tokenStr);
}
