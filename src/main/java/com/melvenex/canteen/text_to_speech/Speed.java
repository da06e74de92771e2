/*
 * Speech rate choices that can be passed to a text-to-speech engine.
 */
package com.melvenex.canteen.text_to_speech;

public enum Speed {
    SLOW, MIDDLE, FAST, MORE_SLOW, LESS_FAST
}
