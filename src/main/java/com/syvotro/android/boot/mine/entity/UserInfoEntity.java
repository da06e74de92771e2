/*
 * Builds a display-ready user profile from a UserInfoDto. The constructor copies every field
 * across, then derives supplementList from the five numbered supplement balances. Each enabled
 * supplement becomes one map of strings, in slot order from One to Five. A list or template can
 * then iterate over only the balances that are switched on.
 */
package com.syvotro.android.boot.mine.entity;

import com.syvotro.android.boot.mine.dto.UserInfoDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEntity {

    public String supplierUserId;

    public String userCode;

    public String userName;

    public String aliUserId;

    public String wxUserId;

    public String mobile;

    /**
     * 身份证号码
     */
    public String idCard;

    /**
     * 第三方可信身份采集对应手机号码
     */
    public String faceLinkmanMobile;

    public Integer supplierId;

    public Integer supplierCode;

    public String supplierName;

    public Integer orgId;

    public String orgName;

    /**
     * 用户脸部照片URL
     */
    public String faceUrl;

    public String description;

    public Integer cashBalance;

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

    /**
     * Starts empty and only the constructor fills it. It stays empty when no supplement flag is
     * enabled.
     */
    public List<Map<String, String>> supplementList = new ArrayList<>();

    /**
     * dto must be non-null; its fields are read directly, so a null dto throws
     * NullPointerException on the first copy.
     */
    public UserInfoEntity(UserInfoDto dto) {
        this.supplierUserId = dto.supplierUserId;
        this.userCode = dto.userCode;
        this.userName = dto.userName;
        this.aliUserId = dto.aliUserId;
        this.wxUserId = dto.wxUserId;
        this.mobile = dto.mobile;
        this.idCard = dto.idCard;
        this.faceLinkmanMobile = dto.faceLinkmanMobile;
        this.supplierId = dto.supplierId;
        this.supplierCode = dto.supplierCode;
        this.supplierName = dto.supplierName;
        this.orgId = dto.orgId;
        this.orgName = dto.orgName;
        this.faceUrl = dto.faceUrl;
        this.description = dto.description;
        this.cashBalance = dto.cashBalance;

        this.supplementOneBalance = dto.supplementOneBalance;
        this.supplementOneBalanceName = dto.supplementOneBalanceName;
        this.supplementOneBalanceEnable = dto.supplementOneBalanceEnable;
        this.supplementTwoBalance = dto.supplementTwoBalance;
        this.supplementTwoBalanceName = dto.supplementTwoBalanceName;
        this.supplementTwoBalanceEnable = dto.supplementTwoBalanceEnable;
        this.supplementThreeBalance = dto.supplementThreeBalance;
        this.supplementThreeBalanceName = dto.supplementThreeBalanceName;
        this.supplementThreeBalanceEnable = dto.supplementThreeBalanceEnable;
        this.supplementFourBalance = dto.supplementFourBalance;
        this.supplementFourBalanceName = dto.supplementFourBalanceName;
        this.supplementFourBalanceEnable = dto.supplementFourBalanceEnable;
        this.supplementFiveBalance = dto.supplementFiveBalance;
        this.supplementFiveBalanceName = dto.supplementFiveBalanceName;
        this.supplementFiveBalanceEnable = dto.supplementFiveBalanceEnable;

        this.reverseEnable = dto.reverseEnable;

        this.aliFaceEnable = dto.aliFaceEnable;
        this.faceStatus = dto.faceStatus;
        this.faceStatusStr = dto.faceStatusStr;

        // The four lists line up by position, so index i names the same supplement slot in each.
        // Adding a slot means extending all four lists together in the same order.
        List<Boolean> enaleList = Arrays.asList(supplementOneBalanceEnable, supplementTwoBalanceEnable, supplementThreeBalanceEnable, supplementFourBalanceEnable, supplementFiveBalanceEnable);
        List<String> nameList = Arrays.asList(supplementOneBalanceName, supplementTwoBalanceName, supplementThreeBalanceName, supplementFourBalanceName, supplementFiveBalanceName);
        List<String> idxList = Arrays.asList("supplementOne", "supplementTwo", "supplementThree", "supplementFour", "supplementFive");
        List<Integer> amountList = Arrays.asList(supplementOneBalance, supplementTwoBalance, supplementThreeBalance, supplementFourBalance, supplementFiveBalance);

        for (int i = 0; i < enaleList.size(); i++) {
            // The flags come from primitive boolean fields, so unboxing here cannot meet a null.
            if (enaleList.get(i)) {
                Map<String, String> supplementMap = new HashMap<>();
                // The name may be null; HashMap accepts null values, so the entry is still added.
                supplementMap.put("name", nameList.get(i));
                // String.valueOf on a null Integer returns the text "null" instead of failing, so
                // a missing balance appears as that word.
                supplementMap.put("amount", "" + String.valueOf(amountList.get(i)));
                // Holds the zero-based slot position, not the position in supplementList. For
                // example, if only Two and Four are enabled, the two maps carry index "1" and "3".
                supplementMap.put("index", i + "");
                // Adds a key named after the slot, such as supplementThree mapped to "exist". A
                // consumer can then tell which slot a map came from by checking whether the key is
                // present.
                supplementMap.put(idxList.get(i), "exist");
                supplementList.add(supplementMap);
            }
        }

    }
}
