/*
 * Speaks text through the Unisound SpeechSynthesizer, either at once or through a first-in,
 * first-out queue. The constructor creates and configures the synthesizer only on the armeabi-v7a
 * ABI. Before that, it copies two model files from assets into the app data directory if they are
 * missing. On any other ABI the player stays null, and play, stop and setSpeed then do nothing.
 * Synthesizer events come in through onEvent, which passes play begin and play end on to the queue
 * logic.
 */
package com.melvenex.canteen.text_to_speech.yzs;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.unisound.client.SpeechSynthesizer;
import com.unisound.client.SpeechSynthesizerListener;
import com.melvenex.canteen.text_to_speech.PLAY_MODE;
import com.melvenex.canteen.text_to_speech.Speed;
import com.melvenex.canteen.text_to_speech.TextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays text through SpeechSynthesizer. Queued items wait while isSpeaking is true. Starting a
 * queued item and the onPlayBegin callback set that flag; the onPlayEnd callback clears it.
 */
public class YzsTextToSpeech implements SpeechSynthesizerListener, TextToSpeech {

    /**
     * A copy-on-write list lets items be added without a lock. Items are removed only inside
     * synchronized updateSpeech.
     */
    private List<SpeechItem> speechList = new CopyOnWriteArrayList<>();
    /**
     * It is volatile so that a value written in a synthesizer callback is seen by the thread that
     * calls play.
     */
    private volatile boolean isSpeaking = false;
    public static final String PATH_MODEL = "frontend_model";
    public static final String TAG = "YzsTextToSpeech";

    private Voice voice;

    public YzsTextToSpeech(Context context) {
        this(context, Voice.LIN_ZHI_LING);
    }

    public YzsTextToSpeech(Context context, Voice voice) {
        // assets must be set before init, because init copies the model files from it.
        assets = context.getAssets();
        this.voice = voice;
        // On any other ABI init is skipped and player stays null.
        if (Build.CPU_ABI.contentEquals("armeabi-v7a")) {

            init(context);
        }
    }


    /**
     * Copies an asset to a file path in 1024-byte chunks until read returns -1.
     */
    public static void copyFromAssets(AssetManager assets, String from, String to) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assets.open(from);
            fos = new FileOutputStream(to);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff, 0, 1024)) >= 0) {
                fos.write(buff, 0, len);
            }
        } finally {
            // The nested finally still closes the asset stream if closing the file throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    private AssetManager assets;


    private void init(Context context) {


        String dataDirectory = context.getApplicationInfo().dataDir;
        File file1 = new File(dataDirectory, voice.getModelName());
        File file2 = new File(dataDirectory, PATH_MODEL);
        // A file is copied only when it is missing, so later launches reuse it. A failed copy is
        // only printed, and init goes on.
        if (!file1.exists()) {
            try {
                copyFromAssets(assets, voice.getModelName(), file1.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!file2.exists()) {
            try {
                copyFromAssets(assets, PATH_MODEL, file2.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        player = new SpeechSynthesizer(context, "_appKey_", "_secret_");
        // 合成参数及模型文件路径
        player.setOption(2020, 1);
        player.setOption(2002, 50);
        // Option 2001 is the one setSpeed changes, and 60 here is the same value setSpeed uses for
        // MIDDLE.
        player.setOption(2001, 60);
        player.setOption(2003, 100);
        player.setOption(2013, 5);
        // These two paths are the files copied above.
        player.setOption(2031, file1.getAbsolutePath());
        player.setOption(2030, file2.getAbsolutePath());
        // The listener is registered before init, so all events from then on reach onEvent.
        player.setTTSListener(this);
        player.init("");
    }


    @Override
    public void play(String content) {
        // Plays without queueing, the same as IMMEDIATELY mode.
        playImmediately(content);
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void play(String content, PLAY_MODE playMode) {
        // A null playMode throws NullPointerException at this switch.
        switch (playMode) {
            case QUEUED:
                playQueued(content);
                break;
            case IMMEDIATELY:
                playImmediately(content);
                break;
        }
    }

    private synchronized void updateSpeech() {
        // Starts nothing while speaking. onPlayEnd calls this again to start the next item, the
        // one that came first.
        if (!isSpeaking && speechList.size() > 0) {
            // Index 0 is the oldest item, because playQueued appends to the end.
            SpeechItem remove = speechList.remove(0);
            // With no player the flag stays false. Each queued item is then removed and dropped at
            // once, and the queue never blocks.
            isSpeaking = player != null;
            String content = remove.content;
            speak(content);
        }
    }

    @Override
    public void setSpeed(Speed speed) {
        // Any speed not listed keeps 50. For example, FAST gives 100 and MORE_SLOW gives 20.
        int speedValue = 50;
        switch (speed) {

            case SLOW:
                speedValue = 40;
                break;
            case MIDDLE:
                speedValue = 60;
                break;
            case FAST:
                speedValue = 100;
                break;
            case MORE_SLOW:
                speedValue = 20;
                break;
            case LESS_FAST:
                speedValue = 80;
                break;
        }
        if (player != null) {
            player.setOption(2001, speedValue);
        }
    }


    private void playQueued(String content) {
        speechList.add(new SpeechItem(content, PLAY_MODE.QUEUED));
        // If speech is playing, A is added and waits. If nothing is playing, A is removed again at
        // once and spoken.
        updateSpeech();
    }

    private void playImmediately(String content) {
        // Goes straight to the synthesizer and leaves both the list and isSpeaking alone.
        speak(content);
    }

    public void onPlayEnd() {
        // The flag must be cleared before updateSpeech. If it were still true, updateSpeech would
        // start nothing and the queue would stall.
        isSpeaking = false;
        updateSpeech();
    }

    public void onCancel() {

    }

    public void onPlayBegin() {
        // This also covers text started by playImmediately, so queued items wait behind it.
        isSpeaking = true;
    }

    public void onInitFinish() {

    }

    @Override
    public void onEvent(int i) {
        // Play begin and end drive the queue; the other codes are only logged, and codes not
        // listed are ignored.
        switch (i) {

            case 2101:
                Log.d(TAG, "onInitFinish");
                break;
            case 2102:
                Log.d(TAG, "beginSynthesizer");
                break;
            case 2103:
                Log.d(TAG, "endSynthesizer");
                break;
            case 2104:
                Log.d(TAG, "beginBuffer");
                break;
            case 2106:
                Log.d(TAG, "onPlayBegin");
                onPlayBegin();
                break;
            case 2107:
                Log.d(TAG, "onPlayEnd");
                onPlayEnd();
                break;
            case 2108:
                Log.d(TAG, "pause");
                break;
            case 2109:
                Log.d(TAG, "resume");
                break;
            case 2111:
                Log.d(TAG, "stop");
                break;
            case 2112:
                Log.d(TAG, "release");
                break;

        }
    }

    public void onBuffer() {

    }

    @Override
    public void onError(int i, String err) {
        // An error is only logged, and isSpeaking and the queue stay as they are.
        Log.e(TAG, err);
    }

    /**
     * Stays null until init runs, which happens only on armeabi-v7a.
     */
    private SpeechSynthesizer player;

    private void speak(String content) {

        // With no synthesizer the text is dropped without notice.
        if (player != null) {
            player.playText(content);
        }
    }
}
