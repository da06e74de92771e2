/*
 * Base page that wires up a shared navigation title bar once its view exists. It looks up the bar
 * with its back button, title, and right-side text and image. It hides the right-side items and
 * makes the back button remove this page from its box when back() allows. Subclasses then fill the
 * bar through the setters. Each setter except setNavationBackground simply returns when the bar or
 * its child wasn't found, which covers calls made before onCreateView and layouts without the bar.
 */
package com.syvotro.android.boot.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.R;

public abstract class BackBaseView extends GuiPiece {

    protected ConstraintLayout mClNavation; // 导航框
    protected ImageView mIvTitleBack; // 标题返回按钮
    protected TextView mTvTitleName; // 标题名称
    protected TextView mTvTitleRightTxt; // 标题右侧文字
    protected ImageView mIvTitleRightImg; // 标题右侧图片

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        // The navigation bar is optional, so the children are only looked up when it exists.
        // Without it every child field stays null.
        mClNavation = view.findViewById(R.id.navigation);
        if (mClNavation != null) {
            mIvTitleBack = mClNavation.findViewById(R.id.iv_navigation_back);
            mTvTitleName = mClNavation.findViewById(R.id.tv_navigation_title);
            mTvTitleRightTxt = mClNavation.findViewById(R.id.tv_navigation_right);
            // Both right-side items start hidden; a subclass must call showTitleRightTxt or
            // showTitleRightImg to reveal them.
            mTvTitleRightTxt.setVisibility(View.GONE);
            mIvTitleRightImg = mClNavation.findViewById(R.id.iv_navigation_right);
            mIvTitleRightImg.setVisibility(View.GONE);
            // back() acts as a veto: only when it returns true is this page removed from the box
            // it belongs to.
            mIvTitleBack.setOnClickListener(v -> {
                if (back()) {
                    Box<GuiPiece> box = getBox();
                    box.remove(BackBaseView.this);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 设置标题名字
     */
    public void setTitleName(String title) {
        if (mTvTitleName == null) return;
        mTvTitleName.setText(title);
    }

    /**
     * 设置标题名字点击事件
     */
    public void setTitleNameClick(View.OnClickListener mClick) {
        if (mTvTitleName == null) return;
        mTvTitleName.setOnClickListener(mClick);
    }

    /**
     * 显示/隐藏返回按钮
     *
     * @param showBack true：显示 false：隐藏
     */
    public void showBack(boolean showBack) {
        if (mIvTitleBack == null) return;
        if (showBack) {
            mIvTitleBack.setVisibility(View.VISIBLE);
        } else {
            mIvTitleBack.setVisibility(View.GONE);
        }
    }

    /**
     * 显示/隐藏标题右侧文字
     *
     * @param show true：显示 false：隐藏
     */
    public void showTitleRightTxt(boolean show) {
        if (mTvTitleRightTxt == null) return;
        if (show) {
            mTvTitleRightTxt.setVisibility(View.VISIBLE);
        } else {
            mTvTitleRightTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题右侧文字
     */
    public void setTitleRightTxt(String txt) {
        if (mTvTitleRightTxt == null) return;
        mTvTitleRightTxt.setText(txt);
    }

    /**
     * 设置标题右侧文字点击事件
     */
    public void setTitleRightTxtClick(View.OnClickListener mClick) {
        if (mTvTitleRightTxt == null) return;
        mTvTitleRightTxt.setOnClickListener(mClick);
    }

    /**
     * 显示/隐藏标题右侧图片
     *
     * @param show true：显示 false：隐藏
     */
    public void showTitleRightImg(boolean show) {
        if (mIvTitleRightImg == null) return;
        if (show) {
            mIvTitleRightImg.setVisibility(View.VISIBLE);
        } else {
            mIvTitleRightImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题右侧图片
     */
    public void setTitleRightImg(int resource) {
        if (mIvTitleRightImg == null) return;
        mIvTitleRightImg.setImageResource(resource);
    }


    /**
     * 设置标题右侧图片点击事件
     */
    public void setTitleRightImgClick(View.OnClickListener mClick) {
        if (mIvTitleRightImg == null) return;
        mIvTitleRightImg.setOnClickListener(mClick);
    }

    @Override
    protected BackBaseView self() {
        return this;
    }

    /**
     * 设置navation背景
     */
    protected void setNavationBackground(int bgRes) {
        // Dereferences mClNavation directly, so it requires onCreateView to have run on a layout
        // that contains the navigation bar.
        mClNavation.setBackgroundResource(bgRes);
    }

    /**
     * Returning true lets the back button close the page; a subclass can override this to keep the
     * page open.
     */
    @Override
    public boolean back() {
        return true;
    }

}
