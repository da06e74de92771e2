/*
 * Checks that the daily print number counts up from 1 through the singleton and starts again at 1
 * when a use case reads the same stored numbers through a clock set one day ahead.
 */
package com.syvotro.android.printer.print_number;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrintNumberUseCaseTest {

    @Test
    public void numberCountsUpAndStartsAgainOnANewDay() {
        // The singleton is initialised with the test application before any number is asked for;
        // on fresh preferences the test expects 1 and then 2.
        PrintNumbers.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(1, PrintNumbers.getInstance().getPrintNumber());
        assertEquals(2, PrintNumbers.getInstance().getPrintNumber());

        // the same stored numbers, read by a use case whose clock is a day ahead
        PrintNumberUseCase tomorrow = new PrintNumberUseCase(
                new SharedPreferencePrintNumberRepository(RuntimeEnvironment.getApplication()));
        // Replacing the field swaps this use case's clock only; the two reads below must give 1
        // and 2 again, not 3 and 4, because this clock reports a later day than the one the first
        // two numbers were drawn on.
        tomorrow.currentTimeProvider = new CurrentTimeProvider() {
            @Override
            public Date currentTime() {
                return new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
            }
        };
        assertEquals(1, tomorrow.getPrintNumber());
        assertEquals(2, tomorrow.getPrintNumber());
    }
}
