/*
 * Base for pieces shown as Android views. GuiTable calls onCreateView when the piece has no view
 * yet; it stores weak references to the parent and context and builds the view, by default by
 * inflating the resource returned by layout(). Activity launches are passed to the owning box, and
 * findViewById searches only this piece's view. The lifecycle overrides only pass through to Piece
 * and are marked so subclasses keep the super calls.
 */
package com.syvotro.android.block.gui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.OverridingMethodsMustInvokeSuper;
import com.syvotro.android.block.Piece;
import com.melvenex.canteen.activity.ActivityResultReceiver;

import java.lang.ref.WeakReference;

public abstract class GuiPiece extends Piece<GuiPiece> {

    /**
     * Null until onCreateView, and stays null if createView returns null.
     */
    protected View view;
    /**
     * Weak references, so a piece held elsewhere does not keep its parent or context alive; the
     * getters return null once these are collected.
     */
    private WeakReference<ViewGroup> parentReference;
    private WeakReference<Context> contextReference;

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onCreate() {
        super.onCreate();
    }


    @Override
    @OverridingMethodsMustInvokeSuper
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onShown() {
        super.onShown();
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onHidden() {
        super.onHidden();
    }

    public View getView() {
        return view;
    }

    @OverridingMethodsMustInvokeSuper
    public void onCreateView(ViewGroup parent, Context context) {
        // Parent and context are stored before createView so subclass createView code can use
        // getParent and getContext.
        setParent(parent);
        setContext(context);
        view = createView(parent, context);
    }

    protected View createView(ViewGroup parent, Context context) {
        int layout = layout();
        // A layout of 0 or less means nothing is inflated and the view stays null; background
        // pieces override createView instead.
        if (layout > 0) {
            // attachToRoot is false because GuiTable adds the view itself at the piece's order.
            return LayoutInflater.from(context).inflate(layout, parent, false);
        }
        return null;
    }

    public abstract int layout();

    /**
     * Null means no preference, so CompositeBackgroundProvider falls back to blur.
     */
    public BackgroundType getBackgroundType(GuiBox box) {
        return null;
    }

    /**
     * A non-null result here is used as the background ahead of any BackgroundType.
     */
    public GuiPiece getBackgroundPiece(GuiBox guiBox) {
        return null;
    }

    @Override
    protected GuiPiece self() {
        return this;
    }

    protected ViewGroup getParent() {
        if (parentReference != null) {
            return parentReference.get();
        }
        return null;
    }

    private void setParent(ViewGroup parent) {
        parentReference = new WeakReference<>(parent);
    }

    protected Context getContext() {
        if (contextReference != null) {
            return contextReference.get();
        }
        return null;
    }

    private void setContext(Context context) {
        contextReference = new WeakReference<>(context);
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver activityResultReceiver) {
        Box<GuiPiece> box = getBox();
        // A piece outside any box drops the request.
        if (box != null) {
            box.startActivityForResult(intent, requestCode, activityResultReceiver);
        }
    }

    public void startActivity(Intent intent) {
        Box<GuiPiece> box = getBox();
        if (box != null) {
            box.startActivity(intent);
        }
    }

    public <V extends View> V findViewById(int id) {
        // Returns null before the view exists.
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }
}
