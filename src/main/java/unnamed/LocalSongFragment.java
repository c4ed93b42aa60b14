/*
 * Shows device video files from the media store in a list and plays the one the user taps. Typing
 * in the search field and pressing Enter re-queries the store with a case-insensitive name filter,
 * then swaps the new list into the adapter. The field mSongList is shared by both listeners, so
 * each tap plays against whatever list the latest search produced.
 */
package unnamed;

import com.velvafen.playtube.R;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.velvafen.playtube.MainActivity;

import java.util.Vector;

public final class LocalSongFragment extends Fragment implements ActionBarItem {
    private       VideoListAdapter _adapter;
    /**
     * Replaced, not mutated, on each search; the click listener reads it when a row is tapped.
     */
    public Vector<VideoItem> mSongList;

    public static LocalSongFragment newInstance() {
        return new LocalSongFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The passed inflater and group are ignored; the view is built from the activity's
        // inflater with no parent.
        return createView();
    }

    // Returns the local videos whose display name contains the filter; an empty filter yields an empty list.
    private Vector<VideoItem> getData(String filter)
    {
        Vector<VideoItem> videoList = new Vector<VideoItem>();

        if (!AlertController.b(filter)) {

            String[] cols = new String[] {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.ARTIST
            };

            String orderBy = MediaStore.Video.Media.DISPLAY_NAME + " ASC";

            try {
                ContentResolver cr = MainActivity.getInstance().getContentResolver();
                Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, null, null, orderBy);

                // A null cursor would throw here; the catch below then leaves the list empty.
                int songCount = cursor.getCount();

                String[] path = new String[songCount];

                for (int i = 0; i < songCount; i++) {
                    cursor.moveToPosition(i);

                    // Rows whose duration is zero or less are skipped, so their slots in path stay
                    // null.
                    if (cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) > 0) {
                        path[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                        VideoItem item = new VideoItem();
                        item.filePath = path[i];
                        item.id = path[i];
                        item.resourceId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // Milliseconds become whole seconds by integer division, e.g. 125999 ms
                        // gives 125.
                        item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000;
                        item.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
                        item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                        // Both sides are lowercased, so the filter "Cat" matches a title such as
                        // "my_cat.mp4".
                        if (item.title.toLowerCase().contains(filter.toLowerCase()))
                            videoList.add(item);
                    }
                }
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return videoList;
    }

    private View createView() {
        mSongList = getData(null);

        LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_local_song, null);

        ListView listView = view.findViewById(R.id.mListView);
        _adapter = new VideoListAdapter(mSongList, VideoListType.Normal);
        listView.setAdapter(_adapter);

        listView.setFastScrollEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is looked up by the row id narrowed to int, not by position.
                VideoItem item = (VideoItem) _adapter.getItem((int) id);
                // The whole current list is passed along with the tapped item.
                MainActivity.getInstance().play(item, mSongList, true);
            }
        });

        final AutoCompleteTextView tvSearch = view.findViewById(R.id.edtSearch);
        tvSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean processed = false;

                // Only the key-down of Enter is handled; any other key returns false so the field
                // still handles it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER) ) {

                    if (!AlertController.b(tvSearch.getText().toString().trim())) {
                        // The text is trimmed before the check and the query, so a filter of only
                        // spaces starts no search.
                        mSongList = getData(tvSearch.getText().toString().trim());
                        // The adapter and mSongList get the same new vector, keeping taps and the
                        // shown rows in step.
                        _adapter.setDataSource(mSongList);
                        AlertController.f();
                        processed = true;
                    }
                }

                return processed;
            }
        });

        return view;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // No click listener, title "Local" and no left title are what this page supplies to the
        // action bar.
        return null;
    }

    @Override
    public String getTitle() {
        return "Local";
    }

    @Override
    public String getLeftTitle() {
        return null;
    }

    @Override
    public TitleType getLeftTitleType() {
        return TitleType.None;
    }
}
