/*
 * A loading overlay that fills its parent. Because it is clickable, it takes touches so the views
 * beneath it don't get them.
 */
package com.velvafen.playtube.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velvafen.playtube.R;

public class LoadingView extends FrameLayout {

    public LoadingView(Context context, boolean... transparent) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_loading_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        // Only an explicit false first argument hides the background. No argument, or true, keeps
        // it.
        if (transparent.length > 0 && !transparent[0]) {
            View bgLayout = findViewById(R.id.layout_background_loading);
            bgLayout.setVisibility(GONE);
        }
    }
}
