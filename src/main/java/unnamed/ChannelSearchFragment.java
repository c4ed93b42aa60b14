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

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The list view is kept; detach it from its previous parent before reuse
        if(_channelListView == null)
            _channelListView = new UserListView(getActivity());
        else
        if(_channelListView.getParent() != null)
        {
            ViewGroup viewgroup1 = (ViewGroup)_channelListView.getParent();
            if(viewgroup1 != null)
                viewgroup1.removeView(_channelListView);
        }
        // The same view object is returned each time this fragment's view is made.
        return _channelListView;
    }

    /**
     * Call only after onCreateView, while the shared view exists.
     */
    public final void search(String s)
    {
        _channelListView.search(s);
    }

    public final UserListView getContentView()
    {
        return _channelListView;
    }

    private UserListView _channelListView;
}
