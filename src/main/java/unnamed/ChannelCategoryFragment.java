package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.main.UserListView;

import java.util.Vector;

/**
 * One category page of the channel directory: its channels; a tap opens the channel.
 */
public final class ChannelCategoryFragment extends Fragment {
    /** The page index; the directory's pager keeps the page's saved state under it. */
    public int mPosition;
    private Vector<ChannelInfo> _channels;

    public static ChannelCategoryFragment newInstance(Vector<ChannelInfo> channels, int position) {
        ChannelCategoryFragment fragment = new ChannelCategoryFragment();
        fragment._channels = channels;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (MainActivity.getInstance().isAppTerminated()) {
            return new View(getActivity());
        }
        UserListView view = new UserListView(getActivity());
        view.setDataSource(_channels != null ? _channels : new Vector<ChannelInfo>(), true);
        return view;
    }
}
