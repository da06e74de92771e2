/*
 * Callback handed the currently active span. BaseLogger.execLogger invokes it only when such a
 * span exists.
 */
package com.taldarel.taoist.common.logger;

import io.opentracing.Span;

public interface OpTemplate {
	void doAction(Span span);
}
