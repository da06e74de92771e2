package com.taldarel.taoist.common.util;

/**
 * 异常工具：getStackTrace(Throwable) 等，与 commons-lang3 的相同
 */
public class ExceptionUtils extends org.apache.commons.lang3.exception.ExceptionUtils {
}
