/*
 * Stand-in for the Unisound TTS client (the SDK and its voice models are not here): the members
 * YzsTextToSpeech calls. It synthesizes no sound: playText keeps the text in spoken(), reports the
 * play's begin (event 2106) at once and its end (2107) when the text has "played", 100 ms a
 * character later; stop drops the pending end and reports 2111.
 */
package com.unisound.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    private final List<String> spoken = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;

    public SpeechSynthesizer(Context context, String appKey, String secret) {
    }

    public void setOption(int key, Object value) {
    }

    public void setTTSListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int init(String config) {
        return 0;
    }

    public void playText(String text) {
        spoken.add(text);
        if (listener != null) {
            listener.onEvent(2106);
            handler.postDelayed(() -> listener.onEvent(2107), 100L * text.length());
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onEvent(2111);
        }
    }

    public List<String> spoken() {
        return spoken;
    }
}
