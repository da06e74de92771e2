/*
 * Whether new text waits for the current speech to finish or plays at once.
 */
package com.melvenex.canteen.text_to_speech;

public enum PLAY_MODE {
    /**
     * 排队，前一条读完再读
     */
    QUEUED,
    /**
     * 立即读
     */
    IMMEDIATELY
}
