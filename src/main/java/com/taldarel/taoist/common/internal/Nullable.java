/*
 * Marker annotation with no elements, kept at runtime for reflection.
 */
package com.taldarel.taoist.common.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {
	
}
