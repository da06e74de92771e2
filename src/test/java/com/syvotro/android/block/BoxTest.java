/*
 * Exercises the GuiBox piece stack, its background pieces, result callbacks, sub-boxes, toasts and
 * key-to-text input against box 0, which sits on a FrameLayout used as the Activity's content.
 * setUp resets the Boxes singleton with onDestroy before it registers a fresh box and calls init,
 * so each test starts with an empty box 0. Page is a configurable piece whose view is a TextView
 * of its name, which lets shownTexts read the root's child order as a list of names. HostPage adds
 * a sub-box that fills a frame inside its own view.
 */
package com.syvotro.android.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.TranslucentGuiPiece;
import com.syvotro.android.block.gui.TransparentGuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Boxes and pieces on an Activity whose content holds box 0, as the app's host lays it out.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    /**
     * Fields decide what the box sees: exclusive chooses whether pieces below stay shown,
     * leavesOnBack is the answer back() gives, and backgroundType is returned as is, staying null
     * unless a test sets it.
     */
    static class Page extends GuiPiece {
        final String name;
        boolean exclusive = true;
        boolean leavesOnBack = true;
        BackgroundType backgroundType;

        Page(String name) {
            this.name = name;
        }

        @Override
        protected View createView(ViewGroup parent, Context context) {
            TextView text = new TextView(context);
            text.setText(name);
            return text;
        }

        @Override
        public int layout() {
            return 0;
        }

        @Override
        public boolean isExclusive() {
            return exclusive;
        }

        @Override
        public boolean back() {
            return leavesOnBack;
        }

        @Override
        public BackgroundType getBackgroundType(GuiBox box) {
            return backgroundType;
        }
    }

    /**
     * The same id goes on HostPage's frame and into its GuiSubBoxDelegate; if they differed, the
     * sub-box test's findViewById would not reach the surface the inner piece is drawn into.
     */
    static final int SUB_BOX_VIEW = 0x7f0f0001;

    /** A page holding a sub-box over one of its own views. */
    static class HostPage extends Page {
        final GuiSubBoxDelegate delegate = new GuiSubBoxDelegate(SUB_BOX_VIEW);

        HostPage() {
            super("host");
            // Registered in the constructor, so the delegate can take pieces before the host is in
            // any box, which subBoxQueuesPiecesUntilShownAndTakesBackFirst relies on.
            addSubBox("content", delegate);
        }

        @Override
        protected View createView(ViewGroup parent, Context context) {
            FrameLayout frame = new FrameLayout(context);
            frame.setId(SUB_BOX_VIEW);
            return frame;
        }
    }

    private FrameLayout root;
    private GuiBox box;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // Resets the shared singleton first, so a box left by an earlier test is not kept beside
        // the new one.
        Boxes.getInstance().onDestroy();
        box = new GuiBox(root);
        Boxes.getInstance().addBox(box);
        Boxes.getInstance().init(activity);
    }

    /**
     * Reads the root's direct children in order; a TextView gives its text and any other view
     * gives its simple class name, so a blur background reads as "RealtimeBlurView" and a plain
     * View as "View".
     */
    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : child.getClass().getSimpleName());
        }
        return texts;
    }

    @Test
    public void piecesStackAndANonExclusiveOneShowsOverItsBackground() {
        Page home = new Page("home");
        Page orders = new Page("orders");
        box.add(home);
        box.add(orders);
        // An exclusive piece hides those below, so after home then orders only "orders" is a child
        // of root.
        assertEquals(List.of("orders"), shownTexts());

        Page dialog = new Page("dialog");
        dialog.exclusive = false;
        // A non-exclusive piece keeps orders shown; with backgroundType left null the box puts a
        // blur view between the two, as the next assertion expects.
        box.add(dialog);
        // the blur background sits between the page below and the dialog
        assertEquals(List.of("orders", "RealtimeBlurView", "dialog"), shownTexts());

        // a tap on the background goes back, which closes the dialog with its background
        root.getChildAt(1).performClick();
        // Clicking index 1, the background, takes both dialog and its background off in one step.
        assertEquals(List.of("orders"), shownTexts());

        // Removing orders shows home again and clears the removed piece's box.
        orders.remove();
        assertEquals(List.of("home"), shownTexts());
        assertNull(orders.getBox());
    }

    @Test
    public void backgroundTypesGiveTheirPieces() {
        box.add(new Page("home"));
        Page translucent = new Page("translucent");
        translucent.exclusive = false;
        translucent.backgroundType = BackgroundType.Translucent;
        box.add(translucent);
        Page transparent = new Page("transparent");
        transparent.exclusive = false;
        transparent.backgroundType = BackgroundType.Transparent;
        box.add(transparent);

        List<GuiPiece> pieces = box.getPieces();
        assertTrue(pieces.get(1) instanceof TranslucentGuiPiece);
        assertTrue(pieces.get(3) instanceof TransparentGuiPiece);
        assertEquals(List.of("home", "View", "translucent", "View", "transparent"), shownTexts());
        // Neither type uses the blur view that the null type gave in the first test.
        assertFalse(root.getChildAt(1) instanceof RealtimeBlurView);
    }

    @Test
    public void removeWithResultReachesTheCallbacks() {
        Page home = new Page("home");
        box.add(home);
        List<Object> results = new ArrayList<>();
        Page picker = new Page("picker");
        // The two-argument callback gets the raw result, so picker.remove(Result.OK) adds
        // Result.OK itself to results.
        home.add(picker, (result, piece) -> results.add(result));
        picker.remove(Result.OK);

        Page input = new Page("input");
        // A ResultDataCallback maps the result to a method: remove(Result.OK, "8080") is expected
        // to call onSucceed with "8080".
        home.add(input, new ResultDataCallback<String>() {
            @Override
            public void onSucceed(String data) {
                results.add("succeed " + data);
            }

            @Override
            public void onFailed(Object data) {
                results.add("failed");
            }

            @Override
            public void onCanceled() {
                results.add("canceled");
            }

            @Override
            public void onDeleted(String data) {
                results.add("deleted");
            }
        });
        input.remove(Result.OK, "8080");
        Page second = new Page("second");
        home.add(second, new ResultDataCallback<String>() {
            @Override
            public void onSucceed(String data) {
            }

            @Override
            public void onFailed(Object data) {
            }

            @Override
            public void onCanceled() {
                results.add("canceled");
            }

            @Override
            public void onDeleted(String data) {
            }
        });
        // Back reaches second, the top piece, whose back() returns true; the box is expected to
        // report back as handled and to call its callback's onCanceled.
        assertTrue(Boxes.getInstance().onBackPressed());

        // Order follows the calls: the raw OK, then succeed with its data, then the cancel from
        // back; home is left alone on screen.
        assertEquals(List.of(Result.OK, "succeed 8080", "canceled"), results);
        assertEquals(List.of("home"), shownTexts());
    }

    @Test
    public void subBoxQueuesPiecesUntilShownAndTakesBackFirst() {
        HostPage host = new HostPage();
        Page inner = new Page("inner");
        // The host is in no box yet, so the delegate holds inner without giving it a box.
        host.delegate.add(inner);
        assertNull(inner.getBox());

        // Adding host creates its view; the queued inner is then placed in the sub-box and its
        // view added to the frame with SUB_BOX_VIEW.
        box.add(host);
        ViewGroup surface = host.getView().findViewById(SUB_BOX_VIEW);
        assertSame(inner, host.getSubBox("content").getPieces().get(0));
        assertEquals(1, surface.getChildCount());
        assertEquals("inner", ((TextView) surface.getChildAt(0)).getText().toString());

        // back goes to the sub-box first, then to the host page
        assertTrue(Boxes.getInstance().onBackPressed());
        // The first back went to the sub-box and removed inner, while host stays.
        assertEquals(0, surface.getChildCount());
        // With host's back() now false, the next back is not handled and returns false, so host
        // stays first in box 0.
        host.leavesOnBack = false;
        assertFalse(Boxes.getInstance().onBackPressed());
        assertSame(host, box.getPieces().get(0));
    }

    @Test
    public void toastShowsOverTheToastLayoutAndLeavesAfterItsTime() {
        FrameLayout toastLayout = new FrameLayout(root.getContext());
        Toasts.getInstance().setLayout(toastLayout);
        // 300 is the time the toast stays; the loop below gives it up to 3000 ms of wall time.
        Toasts.getInstance().show("已保存", 300);
        TextView toast = toastLayout.findViewById(com.syvotro.android.block.R.id.toast_name);
        assertEquals("已保存", toast.getText().toString());

        // the removal is timed on the scheduled thread and posted to the main looper
        long deadline = System.currentTimeMillis() + 3000;
        // Each pass moves the main looper's clock 50 ms and sleeps 20 ms of real time so the
        // scheduled thread can post the removal; it stops when the layout is empty or after 3 s.
        while (toastLayout.getChildCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                TimeUnit.MILLISECONDS.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertEquals(0, toastLayout.getChildCount());
    }

    @Test
    public void scannerKeysBecomeTextOnEnter() {
        List<String> texts = new ArrayList<>();
        TextInputListener listener = (text, deviceId) -> texts.add(text + "@" + deviceId);
        TextInputManager.getInstance().addTextInputListener(listener);
        try {
            // Down and up for each key, ENTER ending the text; the seventh constructor argument 5
            // is the device id, giving "12a@5", with A arriving as lower case.
            for (int code : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_ENTER}) {
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    Boxes.getInstance().dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, 5, 0));
                }
            }
        } finally {
            // Removed in finally so the singleton does not keep this listener for later tests,
            // even when dispatch throws.
            TextInputManager.getInstance().removeTextInputListener(listener);
        }
        assertEquals(List.of("12a@5"), texts);
    }
}
