/*
 * Checks the `Executors` singleton. A network task must run off the main thread, and work it hands
 * to `ui` must run on the main looper's thread once that looper is idled. A task scheduled with
 * `delay` must wait at least its delay, and its exception must reach the installed throwable
 * handler.
 */
package com.melvenex.canteen.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvenex.canteen.executor.singleton.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {

    @Test
    public void networkTaskHandsItsResultToTheUiThread() throws Exception {
        AtomicReference<Thread> network = new AtomicReference<>();
        AtomicReference<Thread> ui = new AtomicReference<>();
        CountDownLatch posted = new CountDownLatch(1);
        Executors.getInstance().network(() -> {
            network.set(Thread.currentThread());
            Executors.getInstance().ui(() -> ui.set(Thread.currentThread()));
            // Counted down only after `ui` has been called, so the UI task is already queued when
            // the idle below runs it.
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(Looper.getMainLooper().getThread(), network.get());
        assertSame(Looper.getMainLooper().getThread(), ui.get());
    }

    @Test
    public void failingTaskReachesTheThrowableHandlerAndDelayWaits() throws Exception {
        AtomicReference<Throwable> caught = new AtomicReference<>();
        CountDownLatch handled = new CountDownLatch(1);
        Executors.getInstance().setThrowableHandler(throwable -> {
            caught.set(throwable);
            handled.countDown();
        });
        long start = System.currentTimeMillis();
        // The task throws after a 200 ms delay. The test expects the exception to go to the
        // handler, not to the test thread.
        Executors.getInstance().delay(() -> {
            throw new IllegalStateException("boom");
        }, 200);

        assertTrue(handled.await(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertEquals("boom", caught.get().getMessage());
        // The handler is set on a shared singleton, so it is cleared for later tests.
        Executors.getInstance().setThrowableHandler(null);
    }
}
