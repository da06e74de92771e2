/*
 * Holds one ordered item; type 2 marks a set meal whose parts sit in subList.
 */
package com.syvotro.android.boot.orderDetail.dto;

import java.util.List;

public class FoodDto {

    public String foodName;

    public float foodNum;

    public String foodSpec;

    //2为套餐
    public int foodType;

    public int foodPrice;

    //套餐商品
    public List<FoodDto> subList;
}
