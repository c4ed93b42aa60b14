/*
 * Shows one browse section as a list of users or channels, using the section's data and title. The
 * section is held only in a field set by newInstance, so instances must be created there.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.main.UserListView;

import java.util.Vector;

public final class ChannelListFragment extends BaseTabFragment
{
	/**
	 * Only the title goes into the arguments, under "FragmentId". The section itself is not saved
	 * in the bundle.
	 */
	public static  ChannelListFragment newInstance(String title,BrowseSection section) {
		ChannelListFragment fragment = new ChannelListFragment();
		fragment._section = section;
        Bundle args = new Bundle();
        args.putString("FragmentId", title);
        fragment.setArguments(args);
        return fragment;
    }
	
	public UserListView _channelListView;
	private BrowseSection _section;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		if (MainActivity.getInstance().isAppTerminated() == true)
		{
			return new View(getActivity());
		}
		
		// A new list view is built on every onCreateView call, unlike the cached views of the
		// other fragments.
		_channelListView = new UserListView(getActivity());
		// A raw cast: if dataInfo is not a Vector, a ClassCastException is thrown here.
		_channelListView.setDataSource((Vector)_section.dataInfo, true);
		this.setTitle(_section.title);
		
        return _channelListView;		
	}

	@Override
	public ActionBarItem getTab() {
		return new ActionBarItem() {
			@Override
			public String getTitle() {
				return _section.title;
			}
			
			@Override
			public View.OnClickListener getOnClickListener() {
				return null;
			}
			
			@Override
			public TitleType getLeftTitleType() {
				return TitleType.Back;
			}
			
			@Override
			public String getLeftTitle() {
				return null;
			}
		};
	}
}
