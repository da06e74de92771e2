/*
 * Speaks text, either queued or at once, with stop and an adjustable speed.
 */
package com.melvenex.canteen.text_to_speech;

/**
 * 把文字读出来
 */
public interface TextToSpeech {

    void stop();

    /**
     * 立即读
     */
    void play(String content);

    void play(String content, PLAY_MODE playMode);

    void setSpeed(Speed speed);
}
