/*
 * Shared OpenTracing StringTag constants for putting business identifiers on spans, used through
 * calls such as order_id.set(span, value). Each tag's key is the same literal string as its field
 * name.
 */
package com.taldarel.taoist.common.conf;

import io.opentracing.tag.StringTag;

import java.io.Serializable;

/**
 * Holds only static constants. Serializable and serialVersionUID carry no instance state.
 */
public class TaoistCommonBusinessTags implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The recorded key is the string literal, not the field name, so renaming a field leaves the
	 * span key unchanged.
	 */
	public final static StringTag  supplier_id = new StringTag("supplier_id");
	
	public final static StringTag  shop_id = new StringTag("shop_id");
	
	/**
	 * 系统订单号（支付流水号）
	 */
	public final static StringTag  order_id = new StringTag("order_id");
	
	/** 
	 * 商户订单号（扫码流水号）
	 */
	public final static StringTag  client_order_id = new StringTag("client_order_id");

	/**
	 * 第三方交易流水号
	 */
	public final static StringTag  third_trade_no = new StringTag("third_trade_no");

	/**
	 * 平台来源
	 */
	public final static StringTag  order_platform_source = new StringTag("order_platform_source");

	
	/**
	 * 订单类型
	 */
	public final static StringTag  order_type = new StringTag("order_type");
	
	/**
	 * 支付方式
	 */
	public final static StringTag  pay_type = new StringTag("pay_type");
	
	/**
	 * Every tag here, including numeric-looking ones such as pay_channel_fee, is a StringTag.
	 * Values must therefore be passed as strings; StringTag.set does not accept numbers.
	 */
	public final static StringTag pos_sn = new StringTag("pos_sn");
	
	/**
	 * 收单模式
	 */
	public final static StringTag ali_pay_mode = new StringTag("ali_pay_mode");
	
	/**
	 * 省份名字
	 */
	public final static StringTag province_name = new StringTag("province_name");
	
	/**
	 * 城市名字
	 */
	public final static StringTag city_name = new StringTag("city_name");
	/**
	 * 渠道
	 */
	public final static StringTag pay_channel = new StringTag("pay_channel"); 
	
	/**
	 * 渠道成本
	 */
	public final static StringTag pay_channel_fee = new StringTag("pay_channel_fee");
	
	/**
	 * 产品线
	 */
	public final static StringTag product_line = new StringTag("product_line");
	
	/**
	 * 业务代码
	 */
	public final static StringTag biz_code = new StringTag("biz_code");
	
	/**
	 * 业务返回消息
	 */
	public final static StringTag biz_msg = new StringTag("biz_msg");
	
	/**
	 * 子代码
	 */
	public final static StringTag sub_code = new StringTag("sub_code");
	
	/**
	 * 子业务信息
	 */
	public final static StringTag sub_msg = new StringTag("sub_msg");
	
	/**
	 * 子业务项目
	 */
	public final static StringTag sub_project = new StringTag("sub_project");
	
	
	
}
