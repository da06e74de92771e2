/*
 * A text-to-speech whose methods all do nothing, used as the silent default until permissions
 * allow a real engine, and again after a denial or cancel.
 */
package com.melvenex.canteen.text_to_speech.yzs.singleton;

import com.melvenex.canteen.text_to_speech.PLAY_MODE;
import com.melvenex.canteen.text_to_speech.Speed;
import com.melvenex.canteen.text_to_speech.TextToSpeech;

class StubTextToSpeech implements TextToSpeech {
    @Override
    public void stop() {

    }

    @Override
    public void play(String text) {

    }

    @Override
    public void play(String text, PLAY_MODE playMode) {

    }

    @Override
    public void setSpeed(Speed speed) {

    }
}
