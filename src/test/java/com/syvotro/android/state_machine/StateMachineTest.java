/*
 * Exercises StateMachine through a two-state door whose transition rows come from three places:
 * rows built in code with TransitionsUtil, rows read from an asset file, and a fallback list used
 * when the asset is absent. Each row names methods of a plain actions object; the RunThread
 * annotation on a method decides whether it runs on the caller's thread, on the main looper or on
 * a background thread, which the tests check by recording Thread.currentThread() in volatile
 * fields. Two rows for the same state and event are expected to make setTransitions throw
 * IllegalStateException.
 */
package com.syvotro.android.state_machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    /**
     * Entering and leaving states does nothing, so only the actions named in rows have effects the
     * tests can see.
     */
    enum Door implements State {
        Closed, Opened;

        @Override
        public void onEnter() {
        }

        @Override
        public void onExit() {
        }
    }

    enum DoorEvent {OPEN, CLOSE, KNOCK}

    /**
     * Fields are volatile because worker, main and background threads write them and the test
     * thread reads them; the latch lets the test wait for the background action.
     */
    public static class Actions {
        volatile int opened;
        volatile Thread uiThread;
        volatile Thread asyncThread;
        final CountDownLatch asyncDone = new CountDownLatch(1);

        /**
         * Carries no annotation; the test expects it to have run by the time handleEvent returns,
         * on the thread that called it.
         */
        public void onOpened() {
            opened++;
        }

        @RunThread(RunThread.Type.UI)
        public void onOpenedOnUi() {
            uiThread = Thread.currentThread();
        }

        @RunThread(RunThread.Type.ASYNC)
        public void onAsync() {
            asyncThread = Thread.currentThread();
            asyncDone.countDown();
        }
    }

    /**
     * The parsers turn names read from the asset into enum constants with valueOf, which throws
     * IllegalArgumentException for a name such as SLAM; the test expects such rows to be skipped
     * rather than to stop loading.
     */
    static class DoorMachine extends StateMachine<Door, DoorEvent> {
        DoorMachine(Object actions) {
            super(Door.Closed, actions);
        }

        @Override
        protected EntityParser<DoorEvent> eventParser() {
            return DoorEvent::valueOf;
        }

        @Override
        protected EntityParser<Door> stateParser() {
            return Door::valueOf;
        }
    }

    @Test
    public void tableInCodeRunsActionsOnTheirThreads() throws Exception {
        Actions actions = new Actions();
        DoorMachine machine = new DoorMachine(actions);
        // The first row names "missingAction", which Actions does not have; the test expects the
        // transition and the other two actions to happen anyway.
        machine.setTransitions(new TransitionsUtil<Door, DoorEvent>()
                .add(Door.Closed, DoorEvent.OPEN, Door.Opened, "onOpened", "onAsync", "missingAction")
                .add(Door.Opened, DoorEvent.CLOSE, Door.Closed)
                .toList());

        // Closed has no CLOSE row, so the state must stay Closed.
        machine.handleEvent(DoorEvent.CLOSE);
        assertSame("an event the state has no row for changes nothing", Door.Closed, machine.getCurrentState());

        machine.handleEvent(DoorEvent.OPEN);
        assertSame(Door.Opened, machine.getCurrentState());
        assertEquals(1, actions.opened);
        // Waits up to 5 s for the background action, then checks it did not run on the main
        // looper's thread.
        assertTrue(actions.asyncDone.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), actions.asyncThread);
    }

    @Test
    public void uiActionFromAnotherThreadRunsOnTheMainLooper() throws Exception {
        Actions actions = new Actions();
        DoorMachine machine = new DoorMachine(actions);
        // Rows come from the test application's assets; the fallback is null here because the
        // asset exists.
        machine.loadResources(RuntimeEnvironment.getApplication(), "door_transitions.txt", null);
        // rows: "Opened,KNOCK" has too few fields; "SLAM" is no event: both skipped
        assertEquals(2, machine.getTransitions().size());

        // The event is handled on a worker thread: the plain action runs there, so opened is 1
        // right after join, while the UI action runs only once the main looper is idled.
        Thread worker = new Thread(() -> machine.handleEvent(DoorEvent.OPEN));
        worker.start();
        worker.join();
        assertEquals(1, actions.opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), actions.uiThread);
    }

    @Test
    public void missingAssetFallsBackAndConflictingRowsThrow() {
        DoorMachine machine = new DoorMachine(new Actions());
        List<Transition<Door, DoorEvent>> fallback = Arrays.asList(
                new Transition<>(Door.Closed, DoorEvent.KNOCK, Door.Opened));
        // The asset does not exist, so the one fallback row Closed, KNOCK, Opened is what the
        // machine uses.
        machine.loadResources(RuntimeEnvironment.getApplication(), "no_such_file.txt", fallback);
        machine.handleEvent(DoorEvent.KNOCK);
        assertSame(Door.Opened, machine.getCurrentState());

        try {
            // Both rows start from Closed on OPEN with different targets, the conflict that must
            // throw.
            machine.setTransitions(Arrays.asList(
                    new Transition<>(Door.Closed, DoorEvent.OPEN, Door.Opened),
                    new Transition<>(Door.Closed, DoorEvent.OPEN, Door.Closed)));
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
