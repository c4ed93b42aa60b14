package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's action bar container (appcompat stays out of the build): the
 * backgrounds and flags that ActionBarBackground draws from. b is the normal background, c the
 * stacked one, d the split one; e tells the bar is split, f that the stacked part shows.
 */
public class ActionBarContainer extends FrameLayout {
    public Drawable b, c, d;
    public boolean e, f;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
