/*
 * Use-case entry that starts a company search by number, optionally with an extra supplier-code
 * string.
 */
package com.syvotro.android.boot.login.interactor;

public interface SearchCompanyInputPort {
    void toSearchCompany(String companyNum);

    /**
     * 结果回调带回第二个参数
     */
    void toSearchCompany(String companyNum, String meSupplierCode);
}
