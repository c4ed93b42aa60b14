/*
 * A RelativeLayout that holds one ListView of playlists read from AppDataManager.playlistDao: all
 * playlists when no type is given, or only those of one type. Row clicks branch three ways. The
 * row with id 0 opens the playlist editor. With a type set, the selected video is added to the
 * chosen playlist and the view closes. Without a type, the chosen playlist opens in a
 * PlaylistFragment. rebindData reruns the same query into the existing adapter.
 */
package com.velvafen.playtube.main;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertController;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

import unnamed.AppDataManager;
import unnamed.Playlist;
import unnamed.PlaylistAdapter;
import unnamed.PlaylistFragment;
import unnamed.PlaylistType;
import unnamed.AppManager;

public class PlaylistsView extends RelativeLayout
{
	private Activity _context;

	/**
	 * When null, every playlist is listed and a click opens that playlist instead of adding a
	 * video to it.
	 */
	PlaylistType _playlistType;
	PlaylistAdapter _adapter;
	
	/**
	 * After a video-add click this is dismissed if set; otherwise the activity's back action
	 * closes the view.
	 */
	public Dialog mDialog;
	
	public PlaylistsView(Activity context, PlaylistType playlistType)
	{
		super(context);
		_context = context;
		_playlistType = playlistType;
		
		this.addView(createView());
	}

	public void rebindData()
	{			
		Vector<Playlist> playlists = null;
		
		if(_playlistType == null)
		{
			playlists = AppDataManager.playlistDao.getAllPlaylists();
		}
		else
		{
			playlists = AppDataManager.playlistDao.getPlaylistsByType(_playlistType);	
		}
		
		// The new list goes only to the adapter; the ListView shows it through that adapter.
		if(_adapter!=null)
			_adapter.setDataSource(playlists);
	}
	
	
	private View createView()
	{
		Vector<Playlist> playlists = null;
		
		if(_playlistType == null)
		{
			playlists = AppDataManager.playlistDao.getAllPlaylists();
		}
		else
		{
			playlists = AppDataManager.playlistDao.getPlaylistsByType(_playlistType);
		}
		
		ListView listView = new ListView(_context);
		
		_adapter = new PlaylistAdapter(_context, playlists, _playlistType);
        	
    	listView.setAdapter(_adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the first row opens the playlist editor; playlists start at id 1
				if(id==0)
				{
					_adapter.showEditPlaylist(null);
				}
				else if( _playlistType != null )
				{
					if(AppManager.selectedVideoInfo!=null)
					{
						try 
						{
							// Row ids are one above mPlaylists indices, so id 1 maps to element 0.
							Playlist playlist = _adapter.mPlaylists.elementAt((int)id - 1);
							
							// A false result is reported as the video already being present, with
							// the message chosen by playlist type.
							if(!AppDataManager.playlistDao.addVideoToPlaylist(AppManager.selectedVideoInfo, playlist.id))
							{
								if(playlist.type== PlaylistType.Online)
								{
									AlertController.a(MainActivity.getInstance().getString(R.string.msg_already_in_playlist));
								}
								else
								{
									AlertController.a(MainActivity.getInstance().getString(R.string.msg_already_in_downloads));
								}
							}
							else
							{
								AlertController.a(MainActivity.getInstance().getString(R.string.msg_add_video_success));
								// Playlists that are not Online also start a download of the added
								// video.
								if(playlist.type != PlaylistType.Online)
									AppManager.downloadSong(AppManager.selectedVideoInfo);
							}
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				
					// Runs whether or not a video was selected or added, so the view always closes
					// and the main playlists rebind.
					if( _playlistType != null)
					{
						if (mDialog != null)
							mDialog.dismiss();
						else
							MainActivity.getInstance().onBackPressed();
						
						MainActivity.getInstance().rebindPlaylists();
					}
				}
				else 
				{
					// Uses the same id-minus-one mapping as above, but outside any try block.
					PlaylistFragment frag = PlaylistFragment.newInstance( _adapter.mPlaylists.elementAt((int)id - 1) );
					
					MainActivity.getInstance().launchFragment(frag);
				}
			}
		});
    	
    	return listView;
	}
}
