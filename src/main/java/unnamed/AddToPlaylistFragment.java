/*
 * newInstance keeps the playlist type and names the fragment after it. onCreateView sets the title
 * and returns a new PlaylistsView for that type. getTab gives the same title with a Back item and
 * no click handler.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.PlaylistsView;

/**
 * Full-screen form of AddToPlaylistPopupView: the local playlists of one type, where a tap adds
 * AppManager.selectedVideoInfo. With no dialog, PlaylistsView closes this screen by going back.
 */
public final class AddToPlaylistFragment extends BaseTabFragment {
    /**
     * Set only in newInstance; onCreateView reads it.
     */
    private PlaylistType _type;

    public static AddToPlaylistFragment newInstance(PlaylistType type) {
        AddToPlaylistFragment fragment = new AddToPlaylistFragment();
        fragment._type = type;
        Bundle args = new Bundle();
        // String.valueOf makes a null type the id "null" rather than throwing.
        args.putString("FragmentId", String.valueOf(type));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(AlertController.b(R.string.add_to_playlist));
        // A fresh view is built from MainActivity's instance each time the fragment creates its
        // view.
        return new PlaylistsView(MainActivity.getInstance(), _type);
    }

    @Override
    public ActionBarItem getTab() {
        return new ActionBarItem() {
            public String getTitle() {
                return AlertController.b(R.string.add_to_playlist);
            }

            public String getLeftTitle() {
                return null;
            }

            public TitleType getLeftTitleType() {
                return TitleType.Back;
            }

            public View.OnClickListener getOnClickListener() {
                return null;
            }
        };
    }
}
