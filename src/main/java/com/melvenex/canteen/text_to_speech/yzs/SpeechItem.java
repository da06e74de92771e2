/*
 * Holds one text to speak with its play mode, and YzsTextToSpeech reads only content when it
 * dequeues an item.
 */
package com.melvenex.canteen.text_to_speech.yzs;

import com.melvenex.canteen.text_to_speech.PLAY_MODE;

public class SpeechItem {
    public String content;
    public PLAY_MODE playMode;

    public SpeechItem(String content, PLAY_MODE playMode) {
        this.content = content;
        this.playMode = playMode;
    }

}
