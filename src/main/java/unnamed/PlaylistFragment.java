/*
 * Lists the videos of one playlist. Tapping a row plays that video with the whole list as the
 * queue. An item event opens a confirmation that removes the video, then refreshes from the
 * database. Download progress callbacks update matching items and redraw the list on the UI
 * thread. createView must run before rebindData or updateProgress do their work, since it sets
 * _videoList, _adapter and containerView.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

public final class PlaylistFragment extends BaseTabFragment implements
		AdapterView.OnItemClickListener, DownloadProgressListener, ItemEventListener {
	private Playlist _playlistInfo;
	private ViewGroup containerView;
	private View _noItemView;
	
	private VideoListAdapter _adapter;
	private Vector<VideoItem> _videoList;
	
	/**
	 * No arguments bundle is set. _playlistInfo must be non-null before the view is created.
	 */
	public static PlaylistFragment newInstance(Playlist playlistInfo) {
		PlaylistFragment tab = new PlaylistFragment();
		tab._playlistInfo = playlistInfo;
		return tab;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState)
	{
		if (MainActivity.getInstance().isAppTerminated() == true)
		{
			return new View(getActivity());
		}
		
		if (containerView == null) createView();
		return containerView;
	}
	
	private void createView() {
		containerView = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.abs_layout, null);

		// The list first shares the Playlist object's own vector. rebindData later swaps in a
		// fresh database result.
		_videoList = _playlistInfo.videoList;
	
		ListView listView = new ListView(getActivity());
		// Every type other than Offline gets the online list type.
		VideoListType listType = VideoListType.Playlist_Online;
		if (_playlistInfo.type == PlaylistType.Offline){
			listType = VideoListType.Playlist_Offline;
		}
		_adapter = new VideoListAdapter(_videoList,
				listType, this);
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(this);
		// The _noItemView null check means the empty notice is added at most once, here or in
		// rebindData.
		if (_videoList.size() == 0 && _noItemView == null){
			_noItemView = AlertController.a(getActivity(), MainActivity.getInstance().getString(
					R.string.notifyNoSongPlaylist));
			containerView.addView(_noItemView);
		}
		containerView.addView(listView);
	}
	
	private void rebindData(){
		// Reloads by playlist id, so removals made in the dialog show up even though the adapter
		// held the old vector.
		_videoList = Database.PlaylistDao.getVideos(_playlistInfo.id);
		
		if (_adapter != null){
			_adapter.setDataSource(_videoList);
		}
		
		if (_videoList.size() == 0 && _noItemView == null){
			_noItemView = AlertController.a(getActivity(), MainActivity.getInstance().getString(
					R.string.notifyNoSongPlaylist));
			containerView.addView(_noItemView);
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, indexes _videoList, so this relies on the adapter's item
		// id being the list index.
		VideoItem video = _videoList.elementAt((int) id);
		MainActivity.getInstance().play(video, _videoList, true);
	}

	@Override
	public ActionBarItem getTab() {
		return new ActionBarItem() {
			@Override
			public String getTitle() {
				return _playlistInfo != null ? _playlistInfo.name : null;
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

	@Override
	public void onEvent(final VideoItem song, ItemEventType eventType) {
		// eventType is not checked, so every item event opens this removal confirmation.
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
		dlgAlert.setTitle("Confirmation");
		dlgAlert.setMessage(String.format(MainActivity.getInstance().getString(R.string.notifyRemovePlaylist), song.title));
		
		DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// For online playlists only the playlist entry is removed. Offline playlists
					// also delete the song through AppManager, but only when removeVideo returns
					// true.
					if (_playlistInfo.type == PlaylistType.Online){
						Database.PlaylistDao.removeVideo(song.id, _playlistInfo.id);
					} else{
						if (Database.PlaylistDao.removeVideo(song.id, _playlistInfo.id)) {
							AppManager.deleteSong(song);
						}
					}
					// The activity's playlists refresh first, then this list.
					MainActivity.getInstance().rebindPlaylists();
					rebindData();
				} catch (Exception ex) {
					ex.printStackTrace();					
				}
			}
		};
		DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		dlgAlert.setPositiveButton("OK", listenerOK);
		dlgAlert.setNegativeButton("Cancel", listenerCancel);
		dlgAlert.show();
	}
	
	@Override
	public void updateProgress(String videoId, int progress,
			DownloadStatus status) {
		try {
			// Every item whose id equals videoId is updated, including duplicates. A null videoId
			// throws, and the outer catch prints it.
			for (VideoItem video : _videoList) {
				if (videoId.equals(video.id)) {
					video.setPecent(progress, status);
				}
			}
			
			
			// The update is posted to the UI thread because the adapter must be notified there.
			// This callback may arrive on another thread.
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (_adapter != null) {
							_adapter.notifyDataSetChanged();
						}
					} catch (Exception ex) {
						ex.printStackTrace();	
					}
				}
			});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
