package unnamed;

import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;
import com.velvafen.playtube.main.MyAccountPlaylistsView;

/**
 * Full-screen form of AddToAccountPlaylistPopupView: the account's playlists, either to add
 * AppManager.selectedVideoInfo to one (closed by going back once added) or to browse them.
 */
public final class AddToAccountPlaylistFragment extends BaseTabFragment {
    private boolean _isAddToPlaylist;
    private MyAccountPlaylistsView _playlistsView;

    public static AddToAccountPlaylistFragment newInstance(boolean isAddToPlaylist) {
        AddToAccountPlaylistFragment fragment = new AddToAccountPlaylistFragment();
        fragment._isAddToPlaylist = isAddToPlaylist;
        Bundle args = new Bundle();
        // The two modes are two screens: one must not be brought back in place of the other.
        args.putString("FragmentId", isAddToPlaylist ? "add" : "browse");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(getTitle());
        _playlistsView = new MyAccountPlaylistsView(MainActivity.getInstance(), _isAddToPlaylist);
        return _playlistsView;
    }

    private String getTitle() {
        return AlertController.b(_isAddToPlaylist ? R.string.add_to_playlist : R.string.title_my_playlists);
    }

    /** Shown again (back or relaunch): reloads when a playlist changed meanwhile. */
    @Override
    public void resetTitle() {
        super.resetTitle();
        YoutubeAccountManager account = YoutubeAccountManager.getInstance();
        if (!_isAddToPlaylist && _playlistsView != null && account.mIsReloadMyPlaylist) {
            account.mIsReloadMyPlaylist = false;
            _playlistsView.loadData(false);
        }
    }

    @Override
    public ActionBarItem getTab() {
        return new ActionBarItem() {
            public String getTitle() {
                return AddToAccountPlaylistFragment.this.getTitle();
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
