/*
 * An activity that opts in to a second-screen presentation, supplies it, and gives the layout
 * width.
 */
package com.syvotro.android.presentation_util;

/**
 * 需要在第二块屏上显示内容的Activity
 */
public interface PresentationActivity extends PresentationUtil.Callback, PresentationDelegate {

    boolean needPresentation();

    /**
     * @return 第二块屏按多宽（dp）来布局
     */
    float getDesignWidth();
}
