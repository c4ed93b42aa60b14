package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

/**
 * YouTube playlist rows. In add mode row 0 is "create new playlist" and playlist n is row n + 1.
 * A trailing null is the load-more row (the retry row while mIsNetworkError is set); its id is the
 * list size. Editable rows get an option button: edit or delete through the PlaylistListener.
 */
public final class YoutubePlaylistAdapter extends BaseAdapter {
    private Vector<YoutubePlaylist> _playlists;
    private final boolean _isEditable;
    private final boolean _isAddToPlaylist;
    private final PlaylistListener _listener;
    private final DisplayImageOptions _thumbOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_playlist).showImageForEmptyUri(R.drawable.img_playlist)
            .showImageOnFail(R.drawable.img_playlist).cacheInMemory(true).cacheOnDisk(true).build();
    public boolean mIsNetworkError = false;

    public YoutubePlaylistAdapter(Vector<YoutubePlaylist> playlists, boolean isEditable, PlaylistListener listener,
            boolean isAddToPlaylist) {
        _playlists = playlists;
        _isEditable = isEditable;
        _listener = listener;
        _isAddToPlaylist = isAddToPlaylist;
    }

    public void setDataSource(Vector<YoutubePlaylist> playlists) {
        _playlists = playlists;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return _isAddToPlaylist ? 1 : 0;
    }

    @Override
    public int getCount() {
        return _playlists.size() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        return position < headerCount() ? null : _playlists.elementAt(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position >= headerCount() && getItem(position) == null ? _playlists.size() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCount()) {
            return MainActivity.getInstance().getLayoutInflater().inflate(R.layout.playlist_row_header, null);
        }
        final YoutubePlaylist playlist = (YoutubePlaylist) getItem(position);
        if (playlist == null) {
            return MainActivity.getInstance().getLayoutInflater().inflate(mIsNetworkError
                    ? R.layout.list_view_item_network_error : R.layout.list_view_item_loading_more, null);
        }
        View row = convertView;
        if (row == null || row.getId() != R.id.playlist_row) {
            row = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.list_item_playlist, parent, false);
        }
        ((TextView) row.findViewById(R.id.playlist_row_title)).setText(playlist.title);
        // A count below 0 was not told.
        ((TextView) row.findViewById(R.id.playlist_row_count)).setText(playlist.videoCount < 0 ? ""
                : playlist.videoCount + (playlist.videoCount > 1 ? " videos" : " video"));
        row.findViewById(R.id.playlist_row_private).setVisibility(playlist.isPrivate ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(playlist.thumbUrl,
                (ImageView) row.findViewById(R.id.playlist_row_thumb), _thumbOptions);

        View option = row.findViewById(R.id.playlist_row_option);
        option.setVisibility(_isEditable && _listener != null ? View.VISIBLE : View.GONE);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.getInstance(), v);
                popup.getMenuInflater().inflate(R.menu.playlist_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.playlist_popup_menu_edit) {
                            _listener.updatePlaylist(playlist);
                        } else if (item.getItemId() == R.id.playlist_popup_menu_remove) {
                            _listener.DeletePlaylist(playlist);
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
        return row;
    }
}
