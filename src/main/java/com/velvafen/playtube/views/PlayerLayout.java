package com.velvafen.playtube.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import unnamed.LayoutChangeListener;

/**
 * Holder of the floating player. Its children are placed by x/y, and the listener hears every
 * size change (new width, height, old width, height), so the mini player can be kept on screen.
 */
public class PlayerLayout extends AbsoluteLayout {
    public LayoutChangeListener mEventListener;

    public PlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mEventListener != null) {
            mEventListener.onLayoutChanged(w, h, oldw, oldh);
        }
    }
}
