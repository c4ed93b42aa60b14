/*
 * Checks under Robolectric that numeric resource ids written as literals still reach the intended
 * resources: a string, a named resource entry, and a layout whose view with that id is a
 * SurfaceView inside a LinearLayout.
 */
package com.velvafen.playtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric ids that the code writes as literals resolve to their pinned resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void literalIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // The literal id and the named R constant are compared by the text they return, so both
        // must resolve to the same entry.
        assertEquals(context.getString(R.string.rate_app_title), context.getString(2131558522));
        assertEquals("quality_popup_background", context.getResources().getResourceEntryName(0x7f050026));
        // Inflating with a null parent still builds the whole view tree, so findViewById can
        // search it.
        View player = LayoutInflater.from(context).inflate(0x7f0b0069, null);
        View surface = player.findViewById(0x7f08017b);
        assertTrue(surface instanceof SurfaceView);
        // The layout around the surface is pinned as well as the surface itself.
        assertTrue(surface.getParent() instanceof LinearLayout);
    }
}
