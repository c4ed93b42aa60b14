/*
 * Tab screen that hosts a PlaylistsView and takes its action-bar title from the main activity's
 * title string. When MainActivity reports the app as terminated, it returns an empty View instead
 * and leaves mPlaylistView null. It provides no click listener or left title.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.main.PlaylistsView;

public final class PlaylistsFragment extends Fragment implements ActionBarItem {

    public PlaylistsFragment() {

    }

    public static PlaylistsFragment newInstance() {
        return new PlaylistsFragment();
    }

    public PlaylistsView mPlaylistView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The plain View lets the fragment finish creating its view without building
        // PlaylistsView, so code reading mPlaylistView must allow for null.
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }
        // Built with the activity singleton and a null second argument, not with getActivity or
        // the passed inflater.
        mPlaylistView = new PlaylistsView(MainActivity.getInstance(), null);
        return mPlaylistView;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public String getLeftTitle() {
        return null;
    }

    @Override
    public TitleType getLeftTitleType() {
        return TitleType.None;
    }

    @Override
    public String getTitle() {
        return MainActivity.getInstance().getString(R.string.title_activity_main);
    }
}
