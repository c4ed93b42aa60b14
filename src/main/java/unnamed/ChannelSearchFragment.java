package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.main.UserListView;

/**
 * Each instance keeps its list view, built in its own activity.
 */
public final class ChannelSearchFragment extends Fragment
{

    public ChannelSearchFragment()
    {
    }

    public static ChannelSearchFragment newInstance()
    {
        return new ChannelSearchFragment();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The list view is kept; detach it from its previous parent before reuse
        if(_channelListView == null)
            _channelListView = new UserListView(getActivity());
        else
        if(_channelListView.getParent() != null)
        {
            ViewGroup parent = (ViewGroup)_channelListView.getParent();
            if(parent != null)
                parent.removeView(_channelListView);
        }
        // The same view object is returned each time this fragment's view is made.
        return _channelListView;
    }

    /**
     * Call only after onCreateView, while the shared view exists.
     */
    public final void search(String query)
    {
        _channelListView.search(query);
    }

    public final UserListView getContentView()
    {
        return _channelListView;
    }

    private UserListView _channelListView;
}
