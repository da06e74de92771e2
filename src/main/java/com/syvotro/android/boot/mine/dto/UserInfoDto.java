/*
 * Plain public-field record of one user account under a supplier, holding identity, contact,
 * organisation, face data, balances and feature flags.
 */
package com.syvotro.android.boot.mine.dto;

/**
 * 骑手在商户下的账号信息
 */
public class UserInfoDto {
    public String supplierUserId;
    public String userCode;
    public String userName;
    public String aliUserId;
    public String wxUserId;
    public String mobile;
    public String idCard;
    public String faceLinkmanMobile;
    /**
     * Ids and balances are Integer, so each stays null when never set rather than defaulting to 0.
     */
    public Integer supplierId;
    public Integer supplierCode;
    public String supplierName;
    public Integer orgId;
    public String orgName;
    public String faceUrl;
    public String description;
    public Integer cashBalance;
    /**
     * Five numbered supplement balances follow, each a value, display name and enable flag; those
     * flags are primitive booleans that default to false, unlike the nullable Boolean flags after
     * them.
     */
    public Integer supplementOneBalance;
    public String supplementOneBalanceName;
    public boolean supplementOneBalanceEnable;
    public Integer supplementTwoBalance;
    public String supplementTwoBalanceName;
    public boolean supplementTwoBalanceEnable;
    public Integer supplementThreeBalance;
    public String supplementThreeBalanceName;
    public boolean supplementThreeBalanceEnable;
    public Integer supplementFourBalance;
    public String supplementFourBalanceName;
    public boolean supplementFourBalanceEnable;
    public Integer supplementFiveBalance;
    public String supplementFiveBalanceName;
    public boolean supplementFiveBalanceEnable;
    public Boolean reverseEnable;
    public Boolean aliFaceEnable;
    public Byte faceStatus;
    public String faceStatusStr;
}
