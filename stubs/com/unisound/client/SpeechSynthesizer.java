/*
 * Stand-in for the Unisound TTS client (the SDK and its voice models are not here): the members
 * YzsTextToSpeech calls. It synthesizes no sound: playText keeps the text in spoken() and reports
 * it to the listener as played (event 2106); stop reports 2111.
 */
package com.unisound.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    private final List<String> spoken = new ArrayList<>();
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
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onEvent(2111);
        }
    }

    public List<String> spoken() {
        return spoken;
    }
}
