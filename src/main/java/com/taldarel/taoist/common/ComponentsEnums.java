/*
 * Lists the named components, each with a code string and a display description. The static block
 * fills codeMap with every constant keyed by its code, so valueOfCode finds a constant by its
 * code. An unknown or null code returns null.
 */
package com.taldarel.taoist.common;

import java.util.HashMap;
import java.util.Map;

public enum ComponentsEnums {
	
	alipay_sdk_java("alipay_sdk_java", "口碑SDK"),
	aliyun_java_sdk("aliyun_java_sdk", "阿里推送"),
	dubbo("dubbo", "dubbo"),
	gexin_rp_sdk("gexin_rp_sdk", "个推推送"),
	httpclient("httpclient", "httpclient"),
	javapns("javapns", "直联推送"),
	jpush_client("jpush_client", "极光推送"),
	notifyserver("notifyserver", "消息中间件"),
	okhttp3("okhttp3", "Android"),
	redis("redis", "Redis"),
	xinge("xinge", "信鸽推送");

	private static final Map<String, ComponentsEnums> codeMap = new HashMap<String, ComponentsEnums>();
	
	private String code;	
	private String desc;	
	
	static {
		ComponentsEnums[] enums = ComponentsEnums.values();
		for (ComponentsEnums e : enums) {
			// Keys are taken once, when the class loads, so later calls to setCode do not re-key
			// the map.
			codeMap.put(e.code, e);
		}
	}
	
	public static ComponentsEnums valueOfCode(String code) {
		return codeMap.get(code);
	}
	
	private ComponentsEnums(String code, String desc) {
		this.code = code;
		this.desc = desc;		
	}
	
	public String getCode() {
		return code;
	}

	/**
	 * Enum constants are shared across the whole JVM, so this changes the code for every caller.
	 * valueOfCode still resolves only the original code.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	
}
