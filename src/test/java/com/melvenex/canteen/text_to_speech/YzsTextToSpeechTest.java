/*
 * Checks that YzsTextToSpeech plays queued texts one after another in the order they arrived, and
 * that an immediate play is spoken at once. The synthesizer is read from the private field player,
 * and its spoken() list shows which texts have started. Advancing the main looper's clock lets
 * each text's playback time pass.
 */
package com.melvenex.canteen.text_to_speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.melvenex.canteen.text_to_speech.yzs.YzsTextToSpeech;
import com.unisound.client.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YzsTextToSpeechTest {

    @Test
    public void queuedTextsArePlayedInOrder() {
        String abi = Build.CPU_ABI;
        // CPU_ABI is forced to armeabi-v7a before the speech object is built, and restored in
        // finally so later tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        try {
            YzsTextToSpeech speech = new YzsTextToSpeech(RuntimeEnvironment.getApplication());
            speech.setSpeed(Speed.FAST);
            speech.play("取餐号 12", PLAY_MODE.QUEUED);
            speech.play("取餐号 13", PLAY_MODE.QUEUED);
            speech.play("请取餐", PLAY_MODE.QUEUED);
            SpeechSynthesizer player = ReflectionHelpers.getField(speech, "player");
            // each waiting text starts when the one before has ended (100 ms a character here),
            // in the order they came
            assertEquals(List.of("取餐号 12"), player.spoken());
            // The first text has six characters, so at 100 ms each it ends at 600 ms. After 500 ms
            // the second text has not started; after another 100 ms it has.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(List.of("取餐号 12"), player.spoken());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(List.of("取餐号 12", "取餐号 13"), player.spoken());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(List.of("取餐号 12", "取餐号 13"), player.spoken());
            // The second text is also six characters, so the third starts after a further 500 +
            // 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(List.of("取餐号 12", "取餐号 13", "请取餐"), player.spoken());
            // an immediate text does not wait
            speech.play("请稍候");
            // Checked straight after play, without advancing the clock.
            assertEquals(List.of("取餐号 12", "取餐号 13", "请取餐", "请稍候"), player.spoken());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
