/*
 * Shows the app's label and version name in fragment_about, and gives the action bar a Back item
 * with no left title and no click handler.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.playtube.R;

/**
 * The app's name and version, read from its package.
 */
public final class AboutFragment extends BaseTabFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        PackageManager pm = getActivity().getPackageManager();
        // Starts empty, so if the package lookup throws, the version text is still formatted, with
        // an empty version.
        String version = "";
        try {
            // Flag 0 asks for no extra package info; only versionName is read.
            version = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.about_name)).setText(getActivity().getApplicationInfo().loadLabel(pm));
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        return view;
    }

    @Override
    public ActionBarItem getTab() {
        // A new item is made on each call; getLeftTitle and getOnClickListener return null, so
        // only the title and the Back type are supplied.
        return new ActionBarItem() {
            @Override
            public String getTitle() {
                return AlertController.b(R.string.title_about);
            }

            @Override
            public String getLeftTitle() {
                return null;
            }

            @Override
            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }

            @Override
            public View.OnClickListener getOnClickListener() {
                return null;
            }
        };
    }
}
