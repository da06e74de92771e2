/*
 * Entity copy of a DinnerDataRankResDto, taking its name, amount and count field by field.
 */
package com.syvotro.android.boot.operate.entity;

import com.syvotro.android.boot.operate.dto.DinnerDataRankResDto;

public class DinnerDataRankResEntity {
    public String dinnerName;
    public Long collectedAmount;
    public Integer collectedNum;

    /**
     * Reads the dto's fields directly, so a null dto throws NullPointerException.
     */
    public DinnerDataRankResEntity(DinnerDataRankResDto dto) {
        dinnerName = dto.dinnerName;
        collectedAmount = dto.collectedAmount;
        collectedNum = dto.collectedNum;
    }
}
