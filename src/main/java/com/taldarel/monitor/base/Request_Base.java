package com.taldarel.monitor.base;

/**
 * <pre>
 * cdesc  : 请求数据实体类基类
 * </pre>
 */
public class Request_Base {

}
