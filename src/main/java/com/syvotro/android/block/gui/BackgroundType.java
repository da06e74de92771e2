/*
 * Choice among three background styles drawn behind a non-exclusive piece.
 */
package com.syvotro.android.block.gui;

/**
 * 非独占piece的背景
 */
public enum BackgroundType {
    Blur, Translucent, Transparent
}
