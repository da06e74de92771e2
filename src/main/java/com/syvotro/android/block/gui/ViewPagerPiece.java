/*
 * Piece whose inflated layout holds a ViewPager; each page shows one GuiPiece from
 * getAdapterPieces through GuiPieceViewPagerAdapter. When its view is created, the piece registers
 * itself as the pager's adapter and page change listener, with empty callbacks that subclasses can
 * override, and back() always returns true.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvotro.android.block.R;

import java.util.List;

/**
 * viewpager的特点是同时只展示总内容的一部分
 */
public abstract class ViewPagerPiece extends GuiPiece implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {

    private GuiPieceViewPagerAdapter adapter;


    public ViewPagerPiece() {
        adapter = new GuiPieceViewPagerAdapter();
        // getAdapterPieces runs inside this constructor, before subclass fields are initialized,
        // so it cannot rely on them.
        adapter.addPieces(getAdapterPieces());
    }

    protected abstract List<GuiPiece> getAdapterPieces();

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The super call inflates the layout; R.id.view_pager must be in it, or findViewById
        // returns null and setAdapter throws.
        super.onCreateView(parent, context);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnAdapterChangeListener(this);
        // Listeners are added on each onCreateView call, which GuiTable makes only while the piece
        // has no view.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public int layout() {
        return R.layout.block_library_view_paper_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter newAdapter) {
        //default method
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //default method
    }

    @Override
    public void onPageSelected(int position) {
        //default method
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //default method
    }
}
