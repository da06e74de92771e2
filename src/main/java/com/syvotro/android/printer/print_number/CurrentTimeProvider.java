/*
 * Returns the current time through an instance method that a subclass can override.
 */
package com.syvotro.android.printer.print_number;

import java.util.Date;

public class CurrentTimeProvider {

    public Date currentTime() {
        return new Date();
    }
}
