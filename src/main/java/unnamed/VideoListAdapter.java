/*
 * Binds a Vector of VideoItem to ListView rows. getView reuses a recycled row only if it is a
 * video row, then fills its text fields. It shows download status only in offline playlists and
 * loads the thumbnail from a URL through Universal Image Loader or by resource id through a local
 * loader. setDataSource swaps in a new list and refreshes the rows.
 */
package unnamed;

import android.support.v7.app.AlertController;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Vector;

/**
 * Video rows: thumbnail, title, duration, author and views, the download state in offline lists,
 * and an option button whose tag is the row's video (AppManager.showVideoMenu reads it back).
 */
public class VideoListAdapter extends BaseAdapter {
    /**
     * The caller's Vector is kept as given, so its later changes show after the next
     * notifyDataSetChanged.
     */
    protected Vector<VideoItem> _videoList;
    protected VideoListType _videoListType;
    protected ItemEventListener _listener;

    /**
     * Static, so one options set and one local loader are shared by every adapter instance; both
     * are created on first use.
     */
    private static DisplayImageOptions _thumbOptions;
    private static PlaylistImageLoader _localImageLoader;

    public VideoListAdapter(Vector<VideoItem> videoList, VideoListType videoListType) {
        this(videoList, videoListType, null);
    }

    public VideoListAdapter(Vector<VideoItem> videoList, VideoListType videoListType, ItemEventListener listener) {
        _videoList = videoList;
        _videoListType = videoListType;
        _listener = listener;
    }

    public void setDataSource(Vector<VideoItem> videoList) {
        _videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView assume the position lies within the
        // list.
        return _videoList == null ? 0 : _videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return _videoList.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled header or footer row is no video row.
        if (row == null || row.getId() != R.id.video_row) {
            row = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.list_item_video, parent, false);
        }
        VideoItem video = _videoList.elementAt(position);

        ((TextView) row.findViewById(R.id.video_row_title)).setText(video.title);

        TextView duration = row.findViewById(R.id.video_row_duration);
        // A live video shows the video_live string instead of a duration; the duration is cast to
        // int for AlertController.d.
        duration.setText(video.isLive ? AlertController.b(R.string.video_live) : AlertController.d((int) video.duration));
        // Hidden when the video is not live and its duration is zero or less.
        duration.setVisibility(video.isLive || video.duration > 0 ? View.VISIBLE : View.GONE);

        // The author name is used unless AlertController.b holds for it; then the artist is used,
        // and a null one shows as empty.
        String author = !AlertController.b(video.authorName) ? video.authorName : video.artist;
        String info = author == null ? "" : author;
        if (video.totalView > 0) {
            // The " · " separator is added only when text precedes it, so a row with no author
            // shows the view count alone.
            info += (info.length() > 0 ? " · " : "") + AlertController.a(video.totalView, true);
        }
        ((TextView) row.findViewById(R.id.video_row_info)).setText(info);

        TextView status = row.findViewById(R.id.video_row_status);
        boolean offline = _videoListType == VideoListType.Playlist_Offline;
        // Other list types clear the status text, so a recycled row shows none.
        status.setText(offline ? video.getDisplayDownloadStatus() : "");
        status.setVisibility(offline ? View.VISIBLE : View.GONE);

        bindThumbnail((ImageView) row.findViewById(R.id.video_row_thumb), video);

        View option = row.findViewById(R.id.video_row_option);
        // Tag and listener are set on every bind because rows are recycled; the tag must name this
        // row's video.
        option.setTag(video);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.showVideoMenu(v, _videoListType, _listener, false);
            }
        });
        return row;
    }

    /**
     * A remote thumbnail goes through the image loader; a local file's comes from MediaStore by
     * its id (VideoItem.resourceId).
     */
    private static void bindThumbnail(ImageView thumb, VideoItem video) {
        // Built once; every fallback image is thumb_video, and loaded images are cached in memory
        // and on disk.
        if (_thumbOptions == null) {
            _thumbOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_video)
                    .showImageForEmptyUri(R.drawable.thumb_video).showImageOnFail(R.drawable.thumb_video)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        // The URL path is taken unless AlertController.b holds for the URL and the item has a
        // positive resourceId; only then is the local loader used.
        if (!AlertController.b(video.thumbnailUrl) || video.resourceId <= 0) {
            ImageLoader.getInstance().displayImage(video.thumbnailUrl, thumb, _thumbOptions);
        } else {
            // A recycled ImageView may still have a URL load pending; cancelling it keeps that
            // load from replacing the local thumbnail.
            ImageLoader.getInstance().cancelDisplayTask(thumb);
            if (_localImageLoader == null) {
                // Created once with the application context and shared by all adapters.
                _localImageLoader = new PlaylistImageLoader(MainActivity.getInstance().getApplicationContext());
            }
            _localImageLoader.displayImage(String.valueOf(video.resourceId), thumb, R.drawable.thumb_video);
        }
    }
}
