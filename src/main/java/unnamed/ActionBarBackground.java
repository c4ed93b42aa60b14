/*
 * Draws an ActionBarContainer's background drawables by reading the container's fields on every
 * draw call; alpha and color filter calls are accepted and ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ActionBarContainer;

public class ActionBarBackground extends Drawable {
    final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        // When e is set only d is drawn; otherwise b is drawn first and c is layered over it only
        // when f is also set.
        if (container.e) {
            if (container.d != null) {
                container.d.draw(canvas);
            }
        } else {
            if (container.b != null) {
                container.b.draw(canvas);
            }
            if (container.c != null && container.f) {
                container.c.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // Alpha and color filters are ignored.
        return PixelFormat.UNKNOWN;
    }
}
