/*
 * Backs a playlist list view where row 0 is a fixed header and row n shows playlist n-1 from
 * mPlaylists. Each playlist row has an options button tagged with its Playlist, whose popup leads
 * to the edit dialog or the remove confirmation. Both dialogs write through Database.PlaylistDao
 * and then reload mPlaylists via setDataSource, taking all playlists when _playlistType is null or
 * only that type otherwise. The same edit dialog creates a playlist when given null.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertController;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;

import java.util.UUID;
import java.util.Vector;

public final class PlaylistAdapter extends BaseAdapter {
    private static final String TAG = "Adapter Play list";

    public Vector<Playlist> mPlaylists;

    private Activity _context;
    private PlaylistType _playlistType;

    /**
     * Used only for playlists with a resourceId; URL thumbnails go through the shared ImageLoader
     * singleton.
     */
    PlaylistImageLoader _localImageLoader;

    public PlaylistAdapter(Activity context, Vector<Playlist> playlists, PlaylistType playlistType) {
        super();
        _context = context;
        mPlaylists = playlists;
        _playlistType = playlistType;
        _localImageLoader = new PlaylistImageLoader(MainActivity.getInstance().getApplicationContext());
    }

    /**
     * Swaps the list reference and tells the attached view to redraw.
     */
    public final void setDataSource(Vector<Playlist> playlists) {
        mPlaylists = playlists;
        notifyDataSetChanged();
    }

    /**
     * Every call inflates a new row and never reuses convertView. Position 0 is the header;
     * position p maps to element p-1, so position 3 shows element 2.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "Adapter Play list Adapter Play list");

        LayoutInflater mInflater = _context.getLayoutInflater();
        View currentView = null;
        if (position == 0) {
            currentView = mInflater.inflate(R.layout.playlist_row_header, null);
        } else {

            final Playlist mItem = mPlaylists.elementAt(position - 1);
            currentView = mInflater.inflate(R.layout.playlist_row, null);
            TextView songName = currentView.findViewById(R.id.video_description);
            songName.setText(mItem.name);

            ImageView imgIcon = currentView.findViewById(R.id.thumbnail);
            // The resourceId path is tried first with img_playlist as placeholder; imageUrl is
            // used only when AlertController.b rejects resourceId, with img_playlist as background
            // under it. If both are rejected the thumbnail keeps its layout default.
            if (!AlertController.b(mItem.resourceId)) {
                _localImageLoader.displayImage(mItem.resourceId, imgIcon, R.drawable.img_playlist);
            } else if (!AlertController.b(mItem.imageUrl)) {
                imgIcon.setBackgroundResource(R.drawable.img_playlist);
                ImageLoader.getInstance().displayImage(mItem.imageUrl, imgIcon);
            }

            ((TextView) currentView.findViewById(R.id.video_duration)).setText("" + mItem.videoCount);

            TextView txtUpdateDate = ((TextView) currentView.findViewById(R.id.playlist_update_date));
            txtUpdateDate.setText(mItem.getDisplayCount());

            ImageView imgOffline = ((ImageView) currentView.findViewById(R.id.btnOfflineSong));
            // INVISIBLE rather than GONE keeps the offline marker's space in every row.
            imgOffline.setVisibility(mItem.type != PlaylistType.Offline ? View.INVISIBLE : View.VISIBLE);

            ImageView optionButton = currentView.findViewById(R.id.old_video_counts);
            // The tag is how the popup listener in showActionMenu finds the tapped playlist, since
            // one method serves every row.
            optionButton.setTag(mItem);
            optionButton.setOnClickListener(new View.OnClickListener() {

                public final void onClick(View v) {
                    showActionMenu(v);
                }
            });

            // The playlist whose id equals the recent_list_id string gets no options button, so it
            // can't be edited or removed here.
            optionButton.setVisibility(mItem.id.equals(MainActivity.getInstance().getString(R.string.recent_list_id)) ? View.GONE : View.VISIBLE);
        }

        return currentView;
    }

    @Override
    public final int getCount() {
        // One extra row for the header; an empty vector still gives a count of 1.
        return mPlaylists.size() + 1;
    }

    @Override
    public final Object getItem(int pos) {
        return pos == 0 ? null : mPlaylists.elementAt(pos - 1);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @SuppressLint("NewApi")
    public final void showActionMenu(View v) {
        PopupMenu popup = new PopupMenu(_context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.playlist_popup_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public final boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.playlist_popup_menu_edit) {
                    showEditPlaylist((Playlist) v.getTag());
                } else if (item.getItemId() == R.id.playlist_popup_menu_remove) {
                    Playlist tag = (Playlist) v.getTag();
                    showRemoveConfirmation(tag);
                }
                return false;
            }
        });
    }

    /**
     * OK/Cancel dialog whose message fills the remove_playlist_confirmation format with the
     * playlist name.
     */
    private void showRemoveConfirmation(final Playlist myPlaylistInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Confirmation");
        builder.setMessage(String.format(MainActivity.getInstance().getString(R.string.remove_playlist_confirmation), myPlaylistInfo.name));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                try {
                    // For an offline playlist each video is unlinked in the database first, and
                    // its song is deleted through AppManager only when removeVideo returns true.
                    if (myPlaylistInfo.type == PlaylistType.Offline) {
                        for (VideoItem mSong : myPlaylistInfo.videoList) {
                            if (Database.PlaylistDao.removeVideo(mSong.id, myPlaylistInfo.id)) {
                                AppManager.deleteSong(mSong);
                            }
                        }
                    }

                    // An exception in the loop or here is printed and swallowed, which also skips
                    // the reload, leaving the old list on screen.
                    Database.PlaylistDao.deletePlaylist(myPlaylistInfo.id);
                    if (_playlistType == null) {
                        setDataSource(Database.PlaylistDao.getAllPlaylists());
                    } else {
                        setDataSource(Database.PlaylistDao.getPlaylistsByType(_playlistType));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Creates a playlist when myPlaylistInfo is null, otherwise edits that object in place; either
     * way saving goes through PlaylistDao and reloads the list.
     */
    public final void showEditPlaylist(final Playlist myPlaylistInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        View inputView = _context.getLayoutInflater().inflate(R.layout.dialog_edit_playlist, null);
        builder.setView(inputView);
        ViewGroup groupType = inputView.findViewById(R.id.layout_playlist_type_container);
        // The type radios are visible only when enableDLAdvanced is on; when hidden they still
        // decide the saved type.
        if (!AppManager.getAppInfo().enableDLAdvanced) {
            groupType.setVisibility(View.GONE);
        } else {
            groupType.setVisibility(View.VISIBLE);
        }

        final EditText editTextName = inputView.findViewById(R.id.edittext_playlist_name);
        final RadioButton radioButtonOffline = inputView.findViewById(R.id.radio_offline);
        RadioButton radioButtonOnline = inputView.findViewById(R.id.radio_online);

        if (myPlaylistInfo == null) {
            builder.setTitle("Create new Playlist");
            // With a fixed adapter type the radios are locked to it, so a new playlist matches the
            // list it was created from; with no fixed type they stay editable and start unchecked.
            if (_playlistType != null) {
                radioButtonOffline.setEnabled(false);
                radioButtonOnline.setEnabled(false);
                if (_playlistType == PlaylistType.Online) {
                    radioButtonOnline.setChecked(true);
                } else {
                    radioButtonOffline.setChecked(true);
                }
            }
        } else {
            builder.setTitle("Edit Playlist");
            editTextName.setText(myPlaylistInfo.name);
            if (myPlaylistInfo.type == PlaylistType.Online) {
                radioButtonOnline.setChecked(true);
            } else if (myPlaylistInfo.type == PlaylistType.Offline) {
                radioButtonOffline.setChecked(true);
            }
            radioButtonOffline.setEnabled(false);
            radioButtonOnline.setEnabled(false);
        }
        // This empty listener only makes the dialog create a positive button; the real handler is
        // attached after show().
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface dialog) {
                editTextName.requestFocus();
                InputMethodManager imm = (InputMethodManager) MainActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
        // The positive button's listener is replaced after show() so the click runs this code
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Playlist playlist = myPlaylistInfo;
                // A new playlist gets a random UUID as id; an edited one keeps its id and is
                // changed in place, so the Playlist held in mPlaylists changes before the save.
                if (playlist == null) {
                    playlist = new Playlist();
                    playlist.id = UUID.randomUUID().toString();
                }
                playlist.name = editTextName.getText().toString();
                // If neither radio is checked the playlist is saved as Online. The name is taken
                // as typed.
                playlist.type = radioButtonOffline.isChecked() ? PlaylistType.Offline : PlaylistType.Online;
                try {
                    Database.PlaylistDao.savePlaylist(playlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reload and close run even when savePlaylist throws, because its exception is
                // caught above.
                if (_playlistType == null) {
                    setDataSource(Database.PlaylistDao.getAllPlaylists());
                } else {
                    setDataSource(Database.PlaylistDao.getPlaylistsByType(_playlistType));
                }
                // The replaced listener does not close the dialog on its own, so it is cancelled
                // here.
                dialog.cancel();
            }
        });
    }
}
