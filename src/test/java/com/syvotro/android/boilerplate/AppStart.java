package com.syvotro.android.boilerplate;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.melvenex.http.all.singleton.HttpTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What the README's start command runs (not a test: surefire's default names leave it out).
 * Starts the backend stand-in, launches the launcher activity as Android would and prints the
 * texts on the screen. AppStartScreenshot does the same with native graphics and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Saves the screen to target/app-start.png; only where the native graphics runtime loads. */
    protected boolean screenshot() {
        return false;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start().withFixedHosts();
        System.out.println("backend stand-in at " + backend.baseUrl());
        try {
            ActivityController<BoilerplateActivity> controller = Robolectric.buildActivity(BoilerplateActivity.class).create();
            // the setting that points the hosts the code names at the stand-in
            HttpTools.getInstance().getHttpTool().setDnsTool(backend.dnsTool());
            HttpTools.getInstance().getHttpTool().setSkipHostVerify(true);
            controller.start().postCreate(null).resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = controller.get().getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(screen, texts);
            System.out.println("screen texts (splash): " + texts);
            // the splash moves on after 2.5 s; then the answers of the stand-in come in
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            texts.clear();
            collectTexts(screen, texts);
            System.out.println("screen texts: " + texts);

            if (!screenshot()) {
                controller.pause().stop().destroy();
                return;
            }
            screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
