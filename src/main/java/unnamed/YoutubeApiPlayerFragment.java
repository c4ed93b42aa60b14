package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

/**
 * The web player: used when the in-app player is off (AppConfig.enableAdvanced) or the video is
 * live. It plays AppManager.mPlayingListInfo.currentVideoInfo in the embedded web player page and
 * moves to the next video of the queue when one ends.
 */
public final class YoutubeApiPlayerFragment extends Fragment {
    static final String BASE_URL = "https://www.youtube.com";
    // IFrame player page: %s is the video id; state 0 (ended) is reported to the app bridge.
    static final String PAGE = "<html><body style=\"margin:0;background:#000\"><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "function onYouTubeIframeAPIReady(){new YT.Player('player',{width:'100%%',height:'100%%',videoId:'%s',"
            + "playerVars:{autoplay:1,playsinline:1},events:{onStateChange:function(e){if(e.data==0)app.onEnded();}}});}"
            + "</script></body></html>";

    private WebView _webView;
    private Button _btnFullScreen;
    private boolean _isFullScreen;
    private boolean _isButtonVisible = true;

    /** The detail tabs are refreshed by MainActivity.play, so only the player is kept here. */
    public static YoutubeApiPlayerFragment newInstance(VideoDetailTabsFragment bottomPlayer) {
        return new YoutubeApiPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_api_player, container, false);
        _webView = view.findViewById(R.id.youtube_api_web);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        _webView.addJavascriptInterface(new PageBridge(), "app");
        _btnFullScreen = view.findViewById(R.id.youtube_api_full_screen);
        _btnFullScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The activity's orientation change then calls setFullScreen.
                MainActivity.getInstance().setRequestedOrientation(_isFullScreen
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        updateButton();
        playVideo();
        return view;
    }

    /** (Re)starts the page for the queue's current video. */
    public void playVideo() {
        PlayingQueue queue = AppManager.mPlayingListInfo;
        if (_webView == null || queue == null || queue.currentVideoInfo == null || queue.currentVideoInfo.id == null)
            return;
        String id = queue.currentVideoInfo.id.replaceAll("[^\\w-]", "");
        _webView.loadDataWithBaseURL(BASE_URL, String.format(PAGE, id), "text/html", "utf-8", null);
    }

    private void playNext() {
        PlayingQueue queue = AppManager.mPlayingListInfo;
        if (queue == null || !MainActivity.getInstance().mIsPlayerShowing)
            return;
        int next = queue.getCurrentIndex() + 1;
        if (next < queue.playingVideoList.size())
            MainActivity.getInstance().play(queue.playingVideoList.elementAt(next), queue.playingVideoList, false);
    }

    /** Called by the page's script, off the UI thread. */
    public final class PageBridge {
        @JavascriptInterface
        public void onEnded() {
            MainActivity.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                    playNext();
                }
            });
        }
    }

    public void stop() {
        if (_webView != null) {
            _webView.stopLoading();
            _webView.loadUrl("about:blank");
        }
        MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void setFullScreen(boolean isFullScreen) {
        _isFullScreen = isFullScreen;
        updateButton();
    }

    /** Hidden in the mini player, which also gives the orientation back to the sensor. */
    public void visibleFullScreenButton(boolean isVisible) {
        _isButtonVisible = isVisible;
        if (!isVisible)
            MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        updateButton();
    }

    private void updateButton() {
        if (_btnFullScreen != null) {
            _btnFullScreen.setText(_isFullScreen ? R.string.exit_full_screen : R.string.full_screen);
            _btnFullScreen.setVisibility(_isButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_webView != null)
            _webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (_webView != null)
            _webView.onResume();
    }

    @Override
    public void onDestroyView() {
        if (_webView != null) {
            _webView.destroy();
            _webView = null;
        }
        _btnFullScreen = null;
        super.onDestroyView();
    }
}
