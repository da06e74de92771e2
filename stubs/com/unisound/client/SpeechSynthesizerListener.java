/*
 * Stand-in for the Unisound TTS client's listener (the SDK is not served here): the members
 * YzsTextToSpeech implements.
 */
package com.unisound.client;

public interface SpeechSynthesizerListener {

    void onEvent(int type);

    void onError(int type, String message);
}
