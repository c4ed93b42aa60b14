/*
 * Base for tab fragments: once a view is created, it asks MainActivity to refresh the home title
 * for this fragment and to show banner ads. Subclasses supply their tab through getTab. setTitle
 * stores a title in mTitle and pushes it to the activity, and resetTitle pushes the stored one
 * again. Both skip the push when AlertController.b(mTitle) is true, and both print any Throwable
 * instead of throwing it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.View;

import com.velvafen.playtube.MainActivity;

public abstract class BaseTabFragment extends Fragment {

    public abstract ActionBarItem getTab();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the title and ads are refreshed again whenever the
        // fragment's view is rebuilt.
        MainActivity.getInstance().updateHomeTitle(this);
        MainActivity.getInstance().visibleBannerAds();
    }

    /**
     * Last title given to setTitle, reused by resetTitle. It is null until setTitle is called.
     */
    public String mTitle;

    public void setTitle(String title) {
        try {
            // Stored before the check, so resetTitle later checks the same value again even if it
            // was not pushed.
            mTitle = title;
            if (!AlertController.b(mTitle)) {
                MainActivity.getInstance().setTitle(mTitle);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void resetTitle() {
        try {
            if (!AlertController.b(mTitle)) {
                MainActivity.getInstance().setTitle(mTitle);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public void updateHomeTitle() {
        try {
            MainActivity.getInstance().updateHomeTitle(this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
