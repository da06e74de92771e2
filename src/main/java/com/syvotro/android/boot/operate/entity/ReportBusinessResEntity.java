/*
 * Entity built from a ReportBusinessResDto by copying each field, with the nested
 * ShopAndRetailData and ShopData objects shared by reference rather than copied.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.ReportBusinessResDto;

public class ReportBusinessResEntity {
    public Long startDate;
    public Long endDate;
    public ReportBusinessResDto.ShopAndRetailData shopAndRetailData;
    public ReportBusinessResDto.ShopData shopData;
    public ReportBusinessResDto.ShopData retailData;

    public ReportBusinessResEntity(ReportBusinessResDto dto) {
        startDate = dto.startDate;
        endDate = dto.endDate;
        // Only references are assigned, so changing these nested objects through the dto or the
        // entity shows in both.
        shopAndRetailData = dto.shopAndRetailData;
        shopData = dto.shopData;
        retailData = dto.retailData;
    }
}
