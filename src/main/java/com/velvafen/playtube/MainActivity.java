/*
 * Runs the app's main screen: a single activity that hosts the browsing fragments, a video player
 * that switches between a full-size view and a draggable mini overlay, banner and interstitial
 * ads, Google account sign-in and background-playback notifications. Almost everything reaches the
 * activity through the static reference that getInstance returns, so onCreate stores it before it
 * builds any fragment. Playback runs along one of two paths, chosen by _playWithIFrame:
 * VideoPlayerFragment, or YoutubeApiPlayerFragment. Each path has its own layout, close and
 * configuration-change methods, so the flag has to stay the same between opening and closing a
 * player. Interstitials are shown from three SDK objects, ordered by AdsManager settings and
 * spaced by intervals measured from _startedTime. Timers, phone-state callbacks and notification
 * actions all feed back into the same player and ad fields.
 */
package com.velvafen.playtube;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import unnamed.ReflectiveGenericLifecycleObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertController;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;
import com.startapp.android.publish.StartAppAd;
import com.velvafen.playtube.common.AdsView;
import com.velvafen.playtube.main.LoadingView;
import com.velvafen.playtube.services.NotificationSystem;
import com.velvafen.playtube.services.ServiceForNotificationPlay;
import com.velvafen.playtube.views.PlayerLayout;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.AppDataManager;
import unnamed.CustomTabsPackageResolver;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import unnamed.SettingsFragment;
import unnamed.AboutFragment;
import unnamed.HomeFragment;
import unnamed.ChannelFragment;
import unnamed.SignInTask;
import unnamed.PendingAccountAction;
import unnamed.AdsType;
import unnamed.TitleType;
import unnamed.VideoListType;
import unnamed.DownloadTask;
import unnamed.ResultCallback;
import unnamed.Playlist;
import unnamed.PlayingQueue;
import unnamed.VideoItem;
import unnamed.YoutubeAccountManager;
import unnamed.BaseTabFragment;
import unnamed.AppManager;
import unnamed.YoutubeApiPlayerFragment;
import unnamed.VideoDetailTabsFragment;
import unnamed.VideoPlayerFragment;
import unnamed.SearchFragment;
import unnamed.ActionBarItem;
import unnamed.VersionUpdater;
import unnamed.ServiceConnectionWrapper;
import unnamed.ServiceConnectionListener;
import unnamed.LayoutChangeListener;
import android.support.customtabs.CustomTabsCallback;
import unnamed.AdsManager;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

/**
 * Also serves as the ServiceConnectionListener handed to ServiceConnectionWrapper in
 * bindCustomTabsService, so the custom tabs client arrives through onServiceConnected and is
 * dropped through onServiceDisconnected.
 */
public class MainActivity extends FragmentActivity implements ServiceConnectionListener {

    /**
     * Holds the app's external files directory path. initStorage sets it only while external
     * storage reports MEDIA_MOUNTED; otherwise it keeps its earlier value, which is null on a
     * first launch.
     */
    public static String APP_FOLDER;
    /**
     * Request codes for the recovery screens started in handleException. onActivityResult sends an
     * OK result for either of them to handleAuthorizeResult, while the account picker uses the
     * literal request code 1.
     */
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    /**
     * The most recently created instance, assigned in onCreate. Static helpers and listeners
     * across this class call getInstance instead of holding their own reference.
     */
    private static MainActivity _this;
    private VideoDetailTabsFragment _bottomPlayer;
    private HomeFragment _homeView;
    private Playlist _favouritePlaylistInfo;
    private LoadingView mBusyView;
    /**
     * Set to true by both play paths and cleared by closePlayer. It decides the back action,
     * banner placement, keep-screen-on, and whether phone calls pause the player.
     */
    public boolean mIsPlayerShowing;
    public YoutubeApiPlayerFragment mYoutubePlayerApiView;
    public VideoPlayerFragment mPlayerYoutubeView;
    /**
     * Pointer offset from the ACTION_DOWN point during a mini-player drag, in pixels. _dY is its
     * vertical counterpart.
     */
    private float _dX;
    private float _dY;
    private PlayerLayout _layoutPlayerVideo;
    private PlayerLayout _layoutPlayerVideoContent;
    PopupWindow _popup;
    private boolean _isShowIntersitial = false;
    private long _startedTime;
    private AdsView _bannerView;
    private boolean _isPendingToShowAds = true;
    /**
     * True while the player is shown as the draggable mini overlay. isPlayerOpeningMax treats a
     * shown player that is not small as full-size.
     */
    private boolean _isSmallPlayer = false;
    /**
     * False until the user drags the mini player, and reset to false on a configuration change
     * while the player is full-size. While false, initPlayerLayout puts the mini player at its
     * default spot instead of keeping the last position.
     */
    private boolean _isPlayerLayoutInitiated = false;
    /**
     * _oldX and _oldY hold the touch-down point. _prevX and _prevY hold the last mini-player
     * position inside the player layout; a 0 in both is read as having no stored position.
     */
    private float _oldX = 0;
    private float _oldY = 0;
    private float _prevX = 0;
    private float _prevY = 0;
    private boolean _isOrientationChanged = false;
    public boolean mIsRotationLocked = false;
    /**
     * Chooses the playback path: true for VideoPlayerFragment, false for YoutubeApiPlayerFragment.
     * play() works it out again for each video, and the close and layout methods read it to pick
     * the matching branch.
     */
    private boolean _playWithIFrame = true;
    
    public boolean mIsOrientationChanged = false;
    private boolean _isVersionDownloaded = false; 
    
    /**
     * Counts calls to downloadNewVersion. Each call adds one, and the fourth call gives up.
     */
    int _numOfTry = 0;
    
    /**
     * Static registry of the tasks still waiting in runInNextLoopUI, created on first use with an
     * initial capacity of 3. Each task removes itself when it fires.
     */
    private static Vector<TimerTask> mTimerCallback = null;
    
    /**
     * Returns the instance stored by onCreate, or null if no instance has been created yet.
     */
    public static MainActivity getInstance() {
        return _this;
    }

    /**
     * Requests the overlay action bar before setContentView, because Android only accepts window
     * features before content is added. _this is set before initView, since replaceFragment and
     * the init steps fetch the activity through getInstance. Any Throwable from setup is printed
     * and swallowed, so the screen still appears even if some step failed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        _this = this;
        setContentView(R.layout.layout_main);
        
        try {
            initView();
            init();
            bindCustomTabsService();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * doBackStep collapses a full player or pops a fragment and returns true. Only when nothing
     * was left to pop does exit run its double-press or background-playback logic.
     */
    @Override
    public void onBackPressed() {
        if (!doBackStep()) {
            exit();
        }
    }
    /**
     * Resumes the StartAppAd object when it is the configured ad type. It then starts a playback
     * that play() deferred because an interstitial was showing, using the _isOutside and
     * _isRefreshHistory values saved at that time and the path chosen then.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        try {
            if(AdsManager.getAdsType() == AdsType.Startup && startAppAd != null) {
                startAppAd.onResume();
            }
            if (_isPendingToPlay) {
                _isPendingToPlay = false;
                 if(_playWithIFrame) {
                     playVideoWithIFrame( _isOutside, _isRefreshHistory);
                 } else {
                     playVideoWithYoutubeApi( _isOutside, _isRefreshHistory);
                 }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * IsInFront is cleared first, so the usage timer and interstitial requests stop acting.
     * saveUsingTime then stores the seconds counted since onResume, and handleLockScreenEvent
     * drops keep-screen-on because the activity is no longer in front.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            IsInFront = false;
            pausePlaying();
            saveUsingTime();
            handleLockScreenEvent();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Resetting _startedTimeAds starts a new usage count from now, so time spent in the background
     * is not saved as usage. handleLockScreenEvent turns keep-screen-on back on if a player is
     * still shown.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            IsInFront = true;
            _startedTimeAds = new Date().getTime();
            handleLockScreenEvent();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }
    /**
     * Landscape sets FLAG_FULLSCREEN and portrait clears it, even when no player is open. With a
     * player shown, a full-size player forgets the mini position so the next collapse uses the
     * default spot, and _isOrientationChanged tells initPlayerLayout to rescale a mini player's
     * position for the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mIsOrientationChanged = true;
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setNavVisibility(false);
        } else {
            setNavVisibility(true);
        }
        if(!mIsPlayerShowing) {
            return;
        }

        if(!isMiniPlayer()) {
            _isPlayerLayoutInitiated = false;
        }
        _isOrientationChanged = true;

        if (_playWithIFrame) {
            doConfigurationChangedWithIFrame(newConfig, false);
        } else {
            doConfigurationChangedWithYoutubeApi(newConfig, false);
        }
    }
    
    /**
     * Sets or clears FLAG_FULLSCREEN on the window attributes and writes them back. Passing false
     * hides the status bar.
     */
    public void setNavVisibility(boolean show) { 
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (!show) {
               attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
               attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs); 
    }
    
    /**
     * The start-up interstitial timer is scheduled only when AppManager.showRateAndReview returns
     * false, so it does not start alongside the rate dialog. _startedTime, set here, is the base
     * time for the first interstitial interval. Any exception skips the remaining steps but is
     * swallowed.
     */
    private void init() {
        try {
            initLayout();
            initStorage();
            initImageLoader();
            initFavouritePlaylist();
            downloadNewVersion();
            registerAdsId();
            YoutubeAccountManager.getInstance().loadYoutubeAccount();
            _startedTime = new Date().getTime();
            initPhoneCall();
            
            boolean showRateDialog = AppManager.showRateAndReview();
            if(!showRateDialog) {
                showAdsOnStart();
            }
            processUsingTime();
            
            AppManager.resumeDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }
   }
    /**
     * getExternalFilesDir is only asked when the storage state equals MEDIA_MOUNTED. A null result
     * there throws, and the exception is printed.
     */
    public void initStorage() {
      String state = Environment.getExternalStorageState();
        try {
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                APP_FOLDER = getExternalFilesDir(null).getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets up the shared ImageLoader once with memory and disk caching, a 50 * 1024 * 1024 =
     * 52,428,800 byte disk cache with MD5-named files, and LIFO ordering so the most recently
     * requested images load first. denyCacheImageMultipleSizesInMemory keeps a single decoded size
     * of each image in memory.
     */
    private void initImageLoader() {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(options)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Looks through the stored playlists for one whose id equals the favourite_list string
     * resource and keeps the first match. If none matches, it saves a new playlist whose name and
     * id are both that string. The id therefore depends on the resource text, so a different
     * string value leads to a new, separate playlist.
     */
    private void initFavouritePlaylist() {
        try {

            boolean exists = false;
            for(Playlist playlist : AppDataManager.playlistDao.getAllPlaylists()) {
                if(playlist.id.equals(MainActivity.getInstance().getString(R.string.favourite_list))) {
                    _favouritePlaylistInfo = playlist;
                    exists = true;
                    break;
                }
            }
            if(!exists) {
                _favouritePlaylistInfo = new Playlist();
                _favouritePlaylistInfo.name = MainActivity.getInstance().getString(R.string.favourite_list);
                _favouritePlaylistInfo.id = MainActivity.getInstance().getString(R.string.favourite_list);
                AppDataManager.playlistDao.savePlaylist(_favouritePlaylistInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until initFavouritePlaylist has set the playlist. The message and the home
     * refresh happen only when addVideoToPlaylist returns true.
     */
    public void addVideoToFavourite(VideoItem videoInfo) {
        try {
            if(_favouritePlaylistInfo != null && AppDataManager.playlistDao.addVideoToPlaylist(videoInfo, _favouritePlaylistInfo.id)) {
                AlertController.a(MainActivity.getInstance().getString(R.string.video_added_to_favourite));
                MainActivity.getInstance().rebindPlaylists();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the home fragment. If _homeView is unset or the fragment throws, the error is
     * printed and nothing else happens.
     */
    public void rebindPlaylists() {
        try {
            _homeView.refreshPlaylists();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void rebindChannelData() {
        try {
            _homeView.refreshChannelData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Installs a new HomeFragment as the root of fragment_container. getCurrentFrag falls back to
     * this fragment.
     */
    public void initView() {
        _homeView = HomeFragment.newInstance();
        replaceFragment(_homeView);
    }
    /**
     * Clears the whole back stack before the replace and then records one entry tagged with the
     * class name. The stack therefore holds exactly one entry afterwards, and doBackStep never
     * pops that root entry.
     */
    public void replaceFragment(Fragment frag) {
        FragmentManager fragmentManager = MainActivity.getInstance()
                .getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, frag, frag.getClass().getName());
        transaction.addToBackStack(frag.getClass().getName());
        transaction.commit();
    }

    /**
     * Replaces the content of the given container without adding a back-stack entry. The player
     * fragments use it, so the back button does not pop them.
     */
    private void replaceFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    /**
     * _isReadyToExit marks that a first back press happened within the last 3 seconds. The timer
     * and task clear it and are themselves cleared once they fire.
     */
    private boolean _isReadyToExit = false;
    private Timer _timerForExit;
    private TimerTask _taskForExit;

    /**
     * When the VideoPlayerFragment player is shown and playing, a dialog offers background
     * playback instead. Otherwise a back press within 3000 ms of the previous one finishes the
     * activity and ends the process. For example, presses at 0 s and 2 s exit, while a press at 4
     * s finds the flag already reset and starts a new 3 second window.
     */
    private void exit() {
        if (mIsPlayerShowing && mPlayerYoutubeView != null && mPlayerYoutubeView.isPlaying()) {
            exitForBackgroundPlaying();
        } else {
            if (_isReadyToExit) {
                MainActivity.this.finish();
                System.exit(1);
            }
            // A timer only starts when none is pending, so repeated presses inside the window do
            // not stack several resets.
            if (_timerForExit == null) {
                _isReadyToExit = true;
                AlertController.a("Press back again to exit.");
                _timerForExit = new Timer();
                _taskForExit = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the reset is posted to
                        // the UI thread where exit reads these fields.
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this._isReadyToExit = false;
                                if (_taskForExit != null) {
                                    _taskForExit.cancel();
                                    _timerForExit.cancel();
                                    _taskForExit = null;
                                    _timerForExit = null;
                                }
                            }
                        });
                    }
                };
                _timerForExit.schedule(_taskForExit, 3000);
            }
        }
    }
    
    /**
     * Exit finishes the activity and ends the process, while the neutral button only moves the
     * task to the back, leaving the player and its process running. There is no negative button,
     * so dismissing the dialog does nothing.
     */
    private void exitForBackgroundPlaying() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        alert.setTitle("Exit");
        alert.setMessage("Do you want?");
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    MainActivity.this.finish();
                    System.exit(1);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        alert.setNeutralButton("Play in background", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    MainActivity.this.moveTaskToBack(true);
                    dialog.dismiss();
                } catch(Throwable t) {}
            }
        });
        alert.show();
    }
    /**
     * Never returns null once initView has run: anything in the container that is not a
     * BaseTabFragment, including no fragment at all, resolves to the home fragment.
     */
    private BaseTabFragment getCurrentFrag() {
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(
                R.id.fragment_container);
        if (currentFrag instanceof BaseTabFragment) {
            return (BaseTabFragment) currentFrag;
        } else {
            return _homeView;
        }
    }
    /**
     * With the full-size player open, the action bar shows the current video title, the player
     * menu on the right and a back icon. Otherwise the title and left item come from the given
     * fragment's tab, or from the current fragment when the argument is not a BaseTabFragment,
     * with a back icon whenever isRootLevel says this is not the root. setLeftTitle hides the back
     * button, so visibleBackIcon has to come after it.
     */
    public void updateHomeTitle(Fragment fragment) {
        try {
            if(this.isPlayerOpeningMax()) {
               setLeftTitle(TitleType.None, null, null);
               setTitle(AppManager.mPlayingListInfo.currentVideoInfo.title);
               setRightTitle(this.selectPlayerOptionListener);
               visibleBackIcon();
            } else {
                setRightTitle(this.selectMainOptionListener);
                
                BaseTabFragment frag = null;
                if (fragment != null && fragment instanceof BaseTabFragment) {
                    frag = (BaseTabFragment) fragment;
                } else {
                    frag = getCurrentFrag();
                }
                if (frag != null) {
                    ActionBarItem displayTab = frag.getTab();
                    if (displayTab != null) {
                        setTitle(displayTab.getTitle());
                        setLeftTitle(displayTab.getLeftTitleType(), displayTab.getLeftTitle(), displayTab.getOnClickListener());
                    } else {
                        setTitle(frag.mTitle);
                    }
                    if (!isRootLevel()) {
                        visibleBackIcon();
                        frag.resetTitle();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Limits the title width to AlertController.a() minus AlertController.a(74.0F) before setting
     * the text.
     */
    public void setTitle(String strTitle) {
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setMaxWidth(AlertController.a() - AlertController.a(74.0F));
        tvTitle.setText(strTitle);
    }

    /**
     * Stores the current video in the clicked view's tag, where AppManager.showVideoMenu reads it
     * from.
     */
    private View.OnClickListener selectPlayerOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setTag(AppManager.mPlayingListInfo.currentVideoInfo);
            AppManager.showVideoMenu(v, VideoListType.Normal, null, true);
        }
    };
    /**
     * Builds the overflow menu from R.menu.home_option on each click. About and Settings open
     * through launchFragment, so a second click brings the existing instance back instead of
     * stacking a new one. The listener returns false for every item.
     */
    private View.OnClickListener selectMainOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PopupMenu popup = new PopupMenu(MainActivity.getInstance(), v);
            popup.getMenuInflater().inflate(R.menu.home_option, popup.getMenu());
            
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_about) {
                        AboutFragment frag = AboutFragment.newInstance();
                        MainActivity.getInstance().launchFragment(frag);
                    } else if (item.getItemId() == R.id.menu_help) {
                        AlertController.g();
                    } else if (item.getItemId() == R.id.menu_review) {
                        AlertController.d();
                    } else if (item.getItemId() == R.id.menu_settings) {
                        SettingsFragment frag = SettingsFragment.newInstance();
                        MainActivity.getInstance().launchFragment(frag);
                    }
                    return false;
                }
            });
            popup.show();
        }
    };
    
    /**
     * The player option button is visible only while the full-size player is open. Tapping it
     * toggles the controls on the video detail panel, if one exists.
     */
    public void setRightTitle(View.OnClickListener onClickListener) {
        View rightClick = findViewById(R.id.rightClickView);
        View playerOptionView = findViewById(R.id.playerOptionButtonView);
        rightClick.setOnClickListener(onClickListener);
        playerOptionView.setVisibility(isPlayerOpeningMax() ? View.VISIBLE : View.GONE);
        playerOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_bottomPlayer != null) {
                    _bottomPlayer.changeVisibleControl();
                }
            }
        });
    }
    /**
     * Hides the title text for the Search type and hides the search view while the full player is
     * open. When AlertController.b(titleContent) is true the left item is hidden. Otherwise the
     * Text type shows titleContent as text, and other types pass it with the icon view to
     * AlertController.a. A null listener leaves the previous click listener in place. The back
     * button is always hidden here, and visibleBackIcon is what shows it again.
     */
    public void setLeftTitle(TitleType titleType, String titleContent, View.OnClickListener onClickListener) {
        TextView tvTitle = findViewById(R.id.title);
        View btnBack = findViewById(R.id.backView);
        TextView tvBack = findViewById(R.id.regionText);
        View leftIconView = findViewById(R.id.leftClickView);
        ImageView ivLeftIcon = findViewById(R.id.icon);
        SearchView searchView = findViewById(R.id.searchView);

        tvTitle.setVisibility(titleType != TitleType.Search ? View.VISIBLE : View.GONE);
        if (isPlayerOpeningMax()) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
        if (AlertController.b(titleContent)) {
            leftIconView.setVisibility(View.GONE);
        } else {
            if (titleType == TitleType.Text) {
                tvBack.setText(titleContent);
                tvBack.setVisibility(View.VISIBLE);
                ivLeftIcon.setVisibility(View.GONE);
            } else {
                AlertController.a(titleContent, ivLeftIcon);
                tvBack.setVisibility(View.GONE);
                ivLeftIcon.setVisibility(View.VISIBLE);
            }
            if (onClickListener != null) {
                leftIconView.setClickable(true);
                leftIconView.setOnClickListener(onClickListener);
            }
            leftIconView.setVisibility(View.VISIBLE);
        }
        btnBack.setVisibility(View.GONE);
    }
    /**
     * Reuses the left click area as a back button: it shows the back view, hides the left text and
     * icon, and replaces the click listener with one that calls doBackStep.
     */
    public void visibleBackIcon() {
        View btnBack = findViewById(R.id.backView);
        View leftIconView = findViewById(R.id.leftClickView);
        TextView tvBack = findViewById(R.id.regionText);
        ImageView ivLeftIcon = findViewById(R.id.icon);

        btnBack.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.GONE);
        leftIconView.setVisibility(View.VISIBLE);
        ivLeftIcon.setVisibility(View.GONE);

        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackStep();
            }
        });
    }

    /**
     * Counts the non-null BaseTabFragment instances known to the fragment manager, and treats one
     * or none as the root level; a null fragment list also counts as root. For example, home plus
     * one launched fragment gives 2, so not root. An exception returns false, which makes
     * updateHomeTitle show the back icon.
     */
    private boolean isRootLevel() {
        try {
            boolean rootLevel = getSupportFragmentManager().getFragments() == null;
            if (!rootLevel) {
                int count = 0;
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    if (getSupportFragmentManager().getFragments().get(i) != null && getSupportFragmentManager().getFragments().get(i) instanceof BaseTabFragment) {
                        count++;
                    }
                }
                rootLevel = count <= 1;
            }
            return rootLevel;
        } catch(Throwable t) {
            t.printStackTrace();
        }
        
        return false;
    }

    public boolean isAppTerminated() {
        return false;
    }

    /**
     * The tag is the class name, followed by the FragmentId argument when present, so instances of
     * one class with different ids have separate back-stack entries. An existing tag pops the
     * stack back to that entry, with flag 0 keeping the entry itself, and the existing fragment is
     * returned, while the title is built from the passed-in frag. A new fragment is added on top
     * rather than replacing, so the fragments below stay alive. currentFrag is captured before the
     * transaction, so it refers to the screen being left.
     */
    public Fragment launchFragment(Fragment frag) {
        String tag = frag.getClass().getName();
        if (frag.getArguments() != null && frag.getArguments().containsKey("FragmentId")) {
            tag += frag.getArguments().getString("FragmentId");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment findFrag = fragmentManager.findFragmentByTag(tag);
        BaseTabFragment currentFrag = getCurrentFrag();
        
        if (findFrag == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, frag, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
            findFrag = frag;
        } else {
            fragmentManager.popBackStack(tag, 0);
            updateHomeTitle(frag);
        }
        // Opening anything other than search folds the search view and takes a search screen being
        // left out of edit mode.
        if (!(frag instanceof SearchFragment)) {
            collapseSearchView();
            if(currentFrag instanceof SearchFragment) {
                ((SearchFragment)currentFrag).setIsNotInEditMode();
            }
        }
        
        return findFrag;
    }
    public boolean isPlayerOpeningMax() {
        return mIsPlayerShowing && !_isSmallPlayer;
    }
    /**
     * Returns true when it handled the press. A full-size player collapses to the mini player;
     * otherwise the top entry is popped only while more than one entry exists. Entry names equal
     * fragment tags in both replaceFragment and launchFragment, which lets the entry now on top be
     * found by its name and have its title reset. It returns false when only the root entry
     * remains, which lets onBackPressed call exit.
     */
    public boolean doBackStep() {
        boolean result = true;
        if (isPlayerOpeningMax()) {
            collapsePlayer();
        } else { 
            BaseTabFragment fragment = null;
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStackImmediate();
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    fragment = (BaseTabFragment) getSupportFragmentManager().findFragmentByTag(
                            getSupportFragmentManager().getBackStackEntryAt(
                                    getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
                    if (fragment != null) {
                        fragment.resetTitle();
                    }
                }
            } else {
                result = false;
            }
            updateHomeTitle(fragment);
            visibleBannerAds();
            collapseSearchView();
        }
        return result;
    }
    public List<Fragment> getFragments() {
        return getSupportFragmentManager().getFragments();
    }
    
    /**
     * Retries up to three downloads: the first starts at once, the second and third first sleep
     * 2000 ms on the calling thread, and the fourth call stops trying. On giving up it still sets
     * _isVersionDownloaded, which play() reads together with enableAdvanced to choose the playback
     * path.
     */
    private void downloadNewVersion() {
        _numOfTry++;
        if(_numOfTry > 3) {
            AlertController.a(getString(R.string.cannot_download_version));
            _isVersionDownloaded = true;
            return;
        } else if(_numOfTry > 1) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The download URL is the result of AlertController.f applied to AlertController.a of the
        // two string parts.
        String url = AlertController.f(AlertController.a(new String[] {"http://updates.example/ad_apps/play_tube", "version_2.0.xml"}));
        DownloadTask downloader = new DownloadTask(url, new ResultCallback() {
            @Override
            public void returnResult(Object sender, ResultCallback.ResultType errorType, byte[] result) {
                // On success the response bytes are decoded with the platform default charset and
                // passed to VersionUpdater. Any other result starts the next attempt, so a failing
                // server is asked at most three times.
                if(errorType == ResultCallback.ResultType.Success) {
                    try {
                        _isVersionDownloaded = true;
                        VersionUpdater.processUpdateVersion(new String(result));
                    }  catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if(errorType != ResultCallback.ResultType.Success) {
                    downloadNewVersion();
                }
            }
        });
        downloader.start();
    }
    
    /**
     * Sets up all three interstitial SDKs and then the banner, using the values from
     * AppManager.getAppInfo. showStartupAds calls this again when the StartAppAd object reports an
     * error, which also rebuilds the banner.
     */
    private void registerAdsId() {
        try {
            registerStartappAdsID();
            registerAdmobAdsId();
            registerSmaatoAdsId();

            registerBannerAds(AppManager.getAppInfo().showBannerAds,
                    AppManager.getAppInfo().admobAdUnitId,
                    AppManager.getAppInfo().adsSmaatoPubID,
                    AppManager.getAppInfo().adsSmaatoAdID,
                    AppManager.getAppInfo().adsBannerTypes,
                    AppManager.getAppInfo().enableCustomAds);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Removes the old banner from its parent and destroys it before creating a new one, so only
     * one AdsView is held. visibleBannerAds then attaches the new banner to the container that
     * suits the current screen.
     */
    public void registerBannerAds(boolean showBannerAds, String admobAdUnitId, 
            long smaatoPubId, long smaatoAdId, String adsType, boolean enableCustom) {
        try {
            System.out.println("registerBannerAds: " + admobAdUnitId);
            if(_bannerView != null) {
                ViewGroup layoutBannerAds = (ViewGroup)_bannerView.getParent();
                if(layoutBannerAds != null) {
                    System.out.println("parent.removeView(_bannerView);" + admobAdUnitId);
                    layoutBannerAds.removeView(_bannerView);
                }
                _bannerView.destroy();
            }
            _bannerView = new AdsView(this, showBannerAds, admobAdUnitId, smaatoPubId, smaatoAdId, adsType, enableCustom);
            visibleBannerAds();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Forwards to the banner when one exists and swallows any error.
     */
    public void rotateCheckingCondition(boolean enableCustom) {
        try {
            if(_bannerView != null) {
                _bannerView.rotateCheckingCondition(enableCustom);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    public View getBannerAds() {
        return _bannerView;
    }
    
    private StartAppAd startAppAd;
    public void registerStartappAdsID() {
        registerStartappAdsID(AppManager.getAppInfo().adsStartupDevID, AppManager.getAppInfo().adsStartupID);
    }
    
    /**
     * Does nothing when AlertController.b(developerId) returns true, leaving startAppAd as it was,
     * possibly null. showStartupAds checks for that null. Otherwise it starts loading an ad right
     * away, so one can be ready by the time an interstitial is requested.
     */
    public void registerStartappAdsID(String developerId, String applicationId) {
        if (!AlertController.b(developerId)) {
            AdsManager.initStartApp(developerId, applicationId);
            startAppAd = new StartAppAd(this);
            startAppAd.loadAd();
        }
    }
    
    private InterstitialAd interstitial;
    private void registerAdmobAdsId() {
        registerAdmobAdsId(AppManager.getAppInfo().admobIntersitialAdUnitId);
    }
    /**
     * Replaces the held InterstitialAd and starts loading it when AlertController.b(admobAdUnitId)
     * returns false. Otherwise the previous object, possibly null, is kept.
     */
    public void registerAdmobAdsId(String admobAdUnitId) {
        try {
            if (!AlertController.b(admobAdUnitId)) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(admobAdUnitId);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Shows the loaded interstitial and at once swaps in a new instance that starts loading the
     * next ad. It then clears _isPendingToShowAds so the start-up timer stops, switches later
     * intervals to repeatShowAdsTime, and restarts the interval clock. With no interstitial object
     * the call throws, is caught, and returns false.
     */
    private boolean showAdmobAds() {
       try {
           if(interstitial.isLoaded()) {
               interstitial.show();
               interstitial = new InterstitialAd(MainActivity.this);
               interstitial.setAdListener(new AdListener() {
                   @Override
                   public void onAdClosed() {
                       super.onAdClosed();
                   }
               });
               interstitial.setAdUnitId(AppManager.getAppInfo().admobIntersitialAdUnitId);
               AdRequest adRequest = new AdRequest.Builder()
                        .build();
               interstitial.loadAd(adRequest);
               _isPendingToShowAds = false;
               _isShowIntersitial = true;
               _startedTime = new Date().getTime();
               return true;
           }
       } catch (Throwable t) {
           t.printStackTrace();
       }
       return false;
    }
    /**
     * Does nothing while the activity is in the background. Without an interval check the ad is
     * attempted at once; otherwise the milliseconds since _startedTime must exceed
     * firstShowAdsTime until one interstitial has shown, and repeatShowAdsTime after that. For
     * example, with firstShowAdsTime 60000 a call 45 s after init shows nothing, and one at 61 s
     * shows an ad. The attempt is posted to the UI thread because the start-up timer calls this
     * from its own thread.
     */
    public void showIntersitialAds(boolean hasInterval) {
       try {
           if(!IsInFront) {
               return;
           }
           long interval = new Date().getTime() - _startedTime;
           long intervalShow = _isShowIntersitial ? AppManager.getAppInfo().repeatShowAdsTime : AppManager.getAppInfo().firstShowAdsTime;
           if (!hasInterval || interval > intervalShow) {
               runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     // When AdMob is not used, the configured ad type picks which SDK is tried
                     // first, and the other SDK is used as a fallback.
                     if(!AdsManager.useAdmobAds()) {
                         if(AdsManager.getAdsType() == AdsType.Startup) {
                             if(!showStartupAds()) {
                                 showSmaatoAds();
                             }
                         } else {
                             if(!showSmaatoAds()) {
                                 showStartupAds();
                             }
                         }
                     } else {
                         showAdmobAds();
                     }
                 }
               });
           }
       } catch (Throwable t) {
           t.printStackTrace();
       }
    }
    
    /**
     * Same interval and SDK rules as showIntersitialAds, but run on the calling thread and
     * returning whether an ad was started. It also declines while _isReadyToShowAdsAuto is set. In
     * the non-AdMob branch a successful first choice returns true, and otherwise the fallback's
     * result is returned. play() uses this result to decide whether to defer playback.
     */
    public boolean showIntersitialAdsOnUI(boolean hasInterval) {
       try {
           if (!IsInFront || _isReadyToShowAdsAuto) {
               return false;
           }
           long interval = new Date().getTime() - _startedTime;
           long intervalShow = _isShowIntersitial ? AppManager.getAppInfo().repeatShowAdsTime : AppManager.getAppInfo().firstShowAdsTime;
           if (!hasInterval || interval > intervalShow) {
                 if(!AdsManager.useAdmobAds()) {
                     if(AdsManager.getAdsType() == AdsType.Startup) {
                         if(!showStartupAds()) {
                             return showSmaatoAds();
                         }
                     } else {
                         if(!showSmaatoAds()) {
                             return showStartupAds();
                         }
                     }
                     return true;
                 } else {
                     return showAdmobAds();
                 }
           }
       } catch (Throwable t) {
           t.printStackTrace();
       }
       return false;
    }
    /**
     * Shows the StartAppAd only when it is ready and AdsManager allows it, then loads the next ad
     * and updates the same interval state as the other SDKs. When it is not ready but
     * AlertController.b returns false for its error message, every ad registration is redone.
     */
    private boolean showStartupAds() {
        try {
            if(startAppAd != null && startAppAd.isReady()) {
                if(AdsManager.canShowStartAppAds()) {
                    _isPendingToShowAds = false;
                    startAppAd.showAd();
                    startAppAd.loadAd();
                    _isShowIntersitial = true;
                    _startedTime = new Date().getTime();
                    return true;
                }
            } else if(startAppAd != null && !AlertController.b(startAppAd.getErrorMessage())) {
                registerAdsId();
            }
        } catch (Throwable t) { 
            t.printStackTrace();
        }
        return false;
    }
    /**
     * _isSmaatoAdsReady is set only by the listener's onReadyToShow. After showing,
     * registerSmaatoAdsId creates a new Interstitial and clears the flag, so the next show waits
     * for that new ad to report it is ready.
     */
    private boolean showSmaatoAds() {
       try {
           if(_popupSmaatoAds != null && _isSmaatoAdsReady && AdsManager.canShowSmaatoAds()) {
               _isPendingToShowAds = false;
               _popupSmaatoAds.show();
               registerSmaatoAdsId();
               _isShowIntersitial = true;
               _startedTime = new Date().getTime();
               return true;
           }
       } catch (Throwable t) {
           t.printStackTrace();
       }
       return false;
    }
    private Interstitial _popupSmaatoAds;
    private boolean _isSmaatoAdsReady = false;
    
    private void registerSmaatoAdsId() {
        registerSmaatoAdsId(AppManager.getAppInfo().adsSmaatoPubIDIntersitial, AppManager.getAppInfo().adsSmaatoAdIDIntersitial);
    }
    /**
     * Each call replaces the Interstitial object and starts an asynchronous load with the given
     * publisher and ad space ids. Readiness comes back later through interstitialSmaatoAdListener.
     */
    public void registerSmaatoAdsId(int pubID, int adID) {
        _isSmaatoAdsReady = false;
        _popupSmaatoAds = new Interstitial(this);
        _popupSmaatoAds.getAdSettings().setPublisherId(pubID);
        _popupSmaatoAds.getAdSettings().setAdspaceId(adID);
        _popupSmaatoAds.asyncLoadNewBanner();
        _popupSmaatoAds.setInterstitialAdListener(interstitialSmaatoAdListener);
    }
    
    /**
     * Only onReadyToShow has any effect: it marks the current Smaato interstitial as showable. The
     * other callbacks leave every field unchanged.
     */
    InterstitialAdListener interstitialSmaatoAdListener = new InterstitialAdListener() {
      
      @Override
      public void onWillShow() {
      }
    
      @Override
      public void onWillOpenLandingPage() {
      }
    
      @Override
      public void onWillClose() {
      }
    
      @Override
      public void onReadyToShow() {
          _isSmaatoAdsReady = true;
      }
    
      @Override
      public void onFailedToLoadAd() {
      }
    };
    
    private Timer _timerForAds;
    private TimerTask _taskForAds;
    /**
     * Every 3000 ms, starting 3000 ms after init, the task tries an interstitial without an
     * interval check, but only when showIntersitialAdsWhenStart is set. Once any SDK has shown an
     * ad, _isPendingToShowAds is false, and the next tick cancels and clears the timer. When the
     * setting is off, the ticks continue without doing anything.
     */
    private void showAdsOnStart() {
        if (_timerForAds == null) {
            _timerForAds = new Timer();
            _taskForAds = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (AppManager.getAppInfo().showIntersitialAdsWhenStart) {
                            if(_isPendingToShowAds == false) {
                                _timerForAds.cancel();
                                _taskForAds.cancel();
                                _taskForAds = null;
                                _timerForAds = null;
                            } else {
                                showIntersitialAds(false);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
        }
        _timerForAds.schedule(_taskForAds, 3000, 3000);
    }
    
    /**
     * The banner is wanted when showBannerAds is set and either enableDLAdvanced is on or no
     * player is shown.
     */
    public void visibleBannerAds() {
        visibleBannerAds((AppManager.getAppInfo().enableDLAdvanced || !this.mIsPlayerShowing) && AppManager.getAppInfo().showBannerAds);
    }
    
    /**
     * A shown player without enableDLAdvanced forces the banner hidden, whatever the argument
     * says. The banner is detached and re-attached to the container for the current screen: the
     * player's adsLayout when the full player is open, the home fragment's own banner layout on
     * the home screen, and adsBottomBack otherwise. Other AdsView children in that container are
     * removed first.
     */
    private void visibleBannerAds(boolean isVisible) {
        try {
            if (_bannerView != null) {
                if(mIsPlayerShowing && !AppManager.getAppInfo().enableDLAdvanced) {
                    isVisible = false;
                }
                BaseTabFragment currentFragment = getCurrentFrag();
                ViewGroup parent = (ViewGroup)_bannerView.getParent();            
                if(parent != null) {
                    parent.removeView(_bannerView);
                }
                ViewGroup layoutBannerAds = null;
                if(mIsPlayerShowing && isPlayerOpeningMax()) {
                    layoutBannerAds = findViewById(R.id.adsLayout);
                } else if (currentFragment instanceof HomeFragment) {
                    layoutBannerAds = ((HomeFragment) currentFragment).getLayoutBannerAds();
                } else {
                    layoutBannerAds = findViewById(R.id.adsBottomBack);
                }
                if (layoutBannerAds != null) {
                    for (int i = 0; i < layoutBannerAds.getChildCount(); i++) {
                        View childView = layoutBannerAds.getChildAt(i);
                        if (childView instanceof AdsView) {
                            layoutBannerAds.removeView(childView);
                        }
                    }
                }
                if (_bannerView != null && layoutBannerAds != null) {
                    layoutBannerAds.addView(_bannerView);
                    _bannerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Cleared in onPause and set in onResume. Timer tasks and interstitial requests check it so
     * they do not act while the activity is in the background.
     */
    public boolean IsInFront = true;
    /**
     * Each call uses its own Timer. When the delay ends, the callback is posted to the UI thread,
     * the task removes itself from the static registry, and its timer thread is cancelled. The
     * notification helpers call this with a 1 ms delay.
     */
    public void runInNextLoopUI(final Runnable callback, final long time) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    runOnUiThread(callback);
                    removeTimerTask(this);
                    timer.cancel();
                } catch(Throwable t){}
            }
        };
        if(mTimerCallback == null) {
            mTimerCallback = new Vector<TimerTask>(3);
        }
        synchronized (mTimerCallback) {
            mTimerCallback.add(task);
        }
        timer.schedule(task, time);
    }
    /**
     * Synchronizes on the shared registry because tasks remove themselves from their own timer
     * threads while runInNextLoopUI adds new ones from the caller's thread.
     */
    static void removeTimerTask(TimerTask task) {
        synchronized (mTimerCallback) {
            mTimerCallback.remove(task);
        }
    }
    /**
     * Replaces AppManager.mPlayingListInfo with a new queue whose current item is
     * defaultVideoInfo. The queue keeps only the non-null list entries whose filePath gives the
     * same AlertController.b result as the default video's. If the result is true, playback stays
     * in this activity. If it is false, the video is added to history and VideoPlayerActivity
     * receives the filtered list and the video as serializable extras. The noRefreshHistory
     * varargs are passed on to the inner play.
     */
    public void play(VideoItem defaultVideoInfo, Vector<VideoItem> videoList, boolean isOutside, boolean... noRefreshHistory) {
        PlayingQueue playingInfo = new PlayingQueue();
        playingInfo.currentVideoInfo = defaultVideoInfo;
        playingInfo.playingVideoList = new Vector<VideoItem>();
        AppManager.mPlayingListInfo = playingInfo;

        if (AlertController.b(defaultVideoInfo.filePath)) {
            for (VideoItem video : videoList) {
                if (video != null && AlertController.b(video.filePath)) {
                    playingInfo.playingVideoList.add(video);
                }
            }
            play(isOutside, noRefreshHistory);
        } else {
            for (VideoItem video : videoList) {
                if (video != null && !AlertController.b(video.filePath)) {
                    playingInfo.playingVideoList.add(video);
                }
            }
            AppDataManager.appSettingStore.addHistory(defaultVideoInfo);
            Intent intent = new Intent(MainActivity.getInstance(), VideoPlayerActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("video_list_info", playingInfo.playingVideoList);
            extras.putSerializable("video_info", defaultVideoInfo);
            intent.putExtras(extras);
            MainActivity.getInstance().startActivity(intent);
        }
    }
    /**
     * _isPendingForPlaying records a pause caused by a phone call. _isPendingToPlay marks a
     * playback deferred behind an interstitial. _isOutside and _isRefreshHistory keep that
     * deferred playback's arguments for onResumeFragments.
     */
    private boolean _isPendingForPlaying;
    private boolean _isPendingToPlay;
    private boolean _isOutside;
    private boolean _isRefreshHistory;
    
    /**
     * Closing an open player has to happen before _playWithIFrame is assigned again, because
     * closePlayer uses the flag to pick which player to tear down. A live video replacing a
     * VideoPlayerFragment player closes it and forces the outside, full-size layout. The path is
     * then recomputed, and live videos always go to YoutubeApiPlayerFragment. _isRefreshHistory is
     * true unless the first vararg is true.
     */
    private void play(boolean isOutside, boolean... noRefreshHistory) {
        _isOutside = isOutside;
        _isRefreshHistory = !(noRefreshHistory.length > 0 && noRefreshHistory[0]);
        boolean useExternalPlayer = AppManager.getAppInfo().enableAdvanced && _isVersionDownloaded;
        if (mIsPlayerShowing && !_playWithIFrame && useExternalPlayer) {
            closePlayer();
        }
        if (mIsPlayerShowing && _playWithIFrame && AppManager.mPlayingListInfo.currentVideoInfo.isLive) {
            closePlayer();
            _isOutside = true;
        }

        _playWithIFrame = AppManager.getAppInfo().enableAdvanced && _isVersionDownloaded;
        if (AppManager.mPlayingListInfo.currentVideoInfo.isLive) {
            _playWithIFrame = false;
        }

        // In front, playback starts only if no interstitial was shown. Otherwise it is marked
        // pending and onResumeFragments starts it on the next resume. In the background it starts
        // at once without trying an ad.
        if (IsInFront) {
            if(!showIntersitialAdsOnUI(true)) {
                _isPendingToPlay = false;
                if (_playWithIFrame) {
                    playVideoWithIFrame(_isOutside, _isRefreshHistory);
                } else {
                    playVideoWithYoutubeApi(_isOutside, _isRefreshHistory);
                }
            } else {
                _isPendingToPlay = true;
            }
        } else {
            _isPendingToPlay = false;
            if (_playWithIFrame) {
                playVideoWithIFrame(_isOutside, _isRefreshHistory);
            } else {
                playVideoWithYoutubeApi(_isOutside, _isRefreshHistory);
            }
        }

        // The title changes only when playback started right away and the player is not in mini
        // mode. handleLockScreenEvent then keeps the screen on if the player is shown and the
        // activity is in front.
        if (!_isSmallPlayer && !_isPendingToPlay) {
            updateHomeTitle(null);
        }
        handleLockScreenEvent();
    }

    /**
     * The first call creates the detail panel and the API player fragment and puts them into their
     * two containers. Later calls reuse the player through playVideo and refresh or recreate the
     * panel for the new video. An outside start forces the full-size layout. Each call counts a
     * play and adds the video to history.
     */
    private void playVideoWithYoutubeApi(boolean isOutside,
            boolean isRefreshHistory) {
        try {
            VideoItem defaultVideoInfo = AppManager.mPlayingListInfo.currentVideoInfo;
            mIsPlayerShowing = true;
            if (isOutside) {
                _isSmallPlayer = false;
            }

            if (mYoutubePlayerApiView == null) {
                _bottomPlayer = VideoDetailTabsFragment.newInstance(defaultVideoInfo);
                mYoutubePlayerApiView = YoutubeApiPlayerFragment.newInstance(_bottomPlayer);
                replaceFragment(mYoutubePlayerApiView, R.id.youtube_fragment_container);

                replaceFragment(_bottomPlayer, R.id.main_fragment_container);
            } else {
                mYoutubePlayerApiView.playVideo();
                if (_bottomPlayer == null) {
                    _bottomPlayer = VideoDetailTabsFragment.newInstance(defaultVideoInfo);
                } else {
                    _bottomPlayer.resetData(defaultVideoInfo, false);
                }
            }
            if(isOutside) {
                updatePlayerLayout( false);
            }

            AppManager.increaseNumOfPlays();
            AppDataManager.appSettingStore.addHistory(defaultVideoInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same flow as the API path, except that an existing player first releases its media player
     * before loading the new video, and the notification is refreshed afterwards so background
     * controls show the new item.
     */
    private void playVideoWithIFrame(boolean isOutside, boolean isRefreshHistory) {
        try {
            VideoItem defaultVideoInfo = AppManager.mPlayingListInfo.currentVideoInfo;
            mIsPlayerShowing = true;
            if (isOutside) {
                _isSmallPlayer = false;
            }

            if (mPlayerYoutubeView == null) {
                _bottomPlayer = VideoDetailTabsFragment.newInstance(defaultVideoInfo);
                mPlayerYoutubeView = VideoPlayerFragment.newInstance(defaultVideoInfo);
                replaceFragment(mPlayerYoutubeView, R.id.youtube_fragment_container);

                replaceFragment(_bottomPlayer, R.id.main_fragment_container);
            } else {
                mPlayerYoutubeView.cleanMediaPlayer();
                mPlayerYoutubeView.updateNewVideo(defaultVideoInfo);
                if (_bottomPlayer == null) {
                    _bottomPlayer = VideoDetailTabsFragment.newInstance(defaultVideoInfo);
                } else {
                    _bottomPlayer.resetData(defaultVideoInfo, false);
                }
            }

            if(isOutside) {
                updatePlayerLayoutIFrame(false);
            }

            AppManager.increaseNumOfPlays();
            AppDataManager.appSettingStore.addHistory(defaultVideoInfo);
            this.refreshNotificationState();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Forwards to the banner when one exists.
     */
    public void processAudoShowAds() {
        if(_bannerView != null) {
            _bannerView.processAudoShowAds();
        }
    }
    /**
     * Removes the player's views from the shared youtube container. Both close paths use it before
     * they drop their fragment reference.
     */
    private void removeYoutubeApiContent() {
        try {
            ((ViewGroup) findViewById(R.id.youtube_fragment_container)).removeAllViews();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Stores the mode first, so helpers called below, such as initPlayerLayout, see the new value.
     * Mini mode gives the container a size taken from AlertController.j and i, keeps the action
     * bar, turns on dragging and size-change tracking, and places the player at its default spot
     * if it has never been dragged. Full mode hides the action bar and goes fullscreen in
     * landscape, fills the parent in landscape, pins the player to 0,0 and turns dragging off. The
     * title, status bar flag and banner are refreshed for the new mode.
     */
    private void updatePlayerLayout(boolean isSmall) {
        _isSmallPlayer = isSmall;

        try {
            ViewGroup layoutVideo = findViewById(R.id.youtube_fragment_container);
            View panelMaxHeader = findViewById(R.id.playerMaxHeader);
            View panelMinBack = findViewById(R.id.panelMinClose);
            _layoutPlayerVideoContent = getLayoutPlayerContent();
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) _layoutPlayerVideoContent
                    .getLayoutParams();
            ViewGroup.LayoutParams layoutPlayer = layoutVideo.getLayoutParams();

            final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (_isSmallPlayer) {
                panelMaxHeader.setVisibility(View.GONE);
                panelMinBack.setVisibility(View.VISIBLE);

                layoutPlayer.height = AlertController.j();
                layoutPlayer.width = AlertController.i();

                if(!isActionBarShowing()) {
                    visibleActionBar(true);
                }

                layoutParams.width = AlertController.i();
                // The stored position is used only when both _prevX and _prevY are non-zero;
                // otherwise the layout params keep their current x and y.
                if (_prevX != 0 && _prevY != 0) {
                    layoutParams.x = (int) _prevX;
                    layoutParams.y = (int) _prevY;
                }

                _layoutPlayerVideoContent.setLayoutParams(layoutParams);
                getLayoutPlayer().mEventListener = onSizeChangedEventListener;

                getLayoutPlayer().setVisibility(View.VISIBLE);
                _layoutPlayerVideoContent.setClickable(true);
                _layoutPlayerVideoContent.setOnTouchListener(mMiniPlayerDragListener);

                initPlayerEvents();
                if (!_isPlayerLayoutInitiated) {
                    initPlayerLayout(getLayoutPlayer().getMeasuredWidth(), getLayoutPlayer().getMeasuredHeight(),
                            getLayoutPlayer().getMeasuredWidth(), getLayoutPlayer().getMeasuredHeight());
                }
                mYoutubePlayerApiView.setFullScreen(false);
            } else {
                panelMaxHeader.setVisibility(View.VISIBLE);
                panelMinBack.setVisibility(View.GONE);
                if(isLandscape) {
                    visibleActionBar(false);
                    mYoutubePlayerApiView.setFullScreen(true);
                } else {
                    if(!isActionBarShowing()) {
                        visibleActionBar(true);
                    }
                    mYoutubePlayerApiView.setFullScreen(false);
                }

                layoutPlayer.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : AlertController.c();
                layoutPlayer.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : AlertController.a();

                layoutParams.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : AlertController.a();
                panelMaxHeader.setPadding(0, AlertController.c(), 0, 0);

                getLayoutPlayer().mEventListener = null;
                _layoutPlayerVideoContent.setOnTouchListener(null);

                layoutParams.x = 0;
                layoutParams.y = 0;
            }
            mYoutubePlayerApiView.visibleFullScreenButton(!isSmall);

            getLayoutPlayer().setVisibility(View.VISIBLE);
            layoutVideo.setLayoutParams(layoutPlayer);
            _layoutPlayerVideoContent.setLayoutParams(layoutParams);
            
            this.updateHomeTitle(null);
            if(isLandscape) {
                setNavVisibility(false);
            } else {
                setNavVisibility(true);
            }
            this.visibleBannerAds();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Follows updatePlayerLayout, with these differences for the VideoPlayerFragment path: the
     * controller is switched to match the mode first; collapsing clears the player's rotation lock
     * and sets the screen orientation back to unspecified; landscape height comes from
     * AlertController.b() instead of MATCH_PARENT; and the lock-rotation button is refreshed at
     * the end.
     */
    private void updatePlayerLayoutIFrame(boolean isSmall) {
        _isSmallPlayer = isSmall;

        try {
            ViewGroup layoutVideo = findViewById(R.id.youtube_fragment_container);
            View panelMaxHeader = findViewById(R.id.playerMaxHeader);
            View panelMinBack = findViewById(R.id.panelMinClose);
            _layoutPlayerVideoContent = getLayoutPlayerContent();
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) _layoutPlayerVideoContent
                    .getLayoutParams();

            ViewGroup.LayoutParams layoutPlayer = layoutVideo.getLayoutParams();

            if(mPlayerYoutubeView != null) {
                mPlayerYoutubeView.setPlayerController(isSmall);
            }
            final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (_isSmallPlayer) {
                if(mPlayerYoutubeView != null) {
                    mPlayerYoutubeView.mIsRotationLocked = false;
                }
                panelMaxHeader.setVisibility(View.GONE);
                panelMinBack.setVisibility(View.VISIBLE);

                layoutPlayer.height = AlertController.j();
                layoutPlayer.width = AlertController.i();

                if(!isActionBarShowing()) {
                    visibleActionBar(true);
                }

                layoutParams.width = AlertController.i();
                if (_prevX != 0 && _prevY != 0) {
                    layoutParams.x = (int) _prevX;
                    layoutParams.y = (int) _prevY;
                }

                _layoutPlayerVideoContent.setLayoutParams(layoutParams);
                getLayoutPlayer().mEventListener = onSizeChangedEventListener;

                getLayoutPlayer().setVisibility(View.VISIBLE);
                _layoutPlayerVideoContent.setClickable(true);
                _layoutPlayerVideoContent.setOnTouchListener(mMiniPlayerDragListener);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                initPlayerEvents();
                if (!_isPlayerLayoutInitiated) {
                    initPlayerLayout(getLayoutPlayer().getMeasuredWidth(), getLayoutPlayer().getMeasuredHeight(),
                            getLayoutPlayer().getMeasuredWidth(), getLayoutPlayer().getMeasuredHeight());
                }
                mPlayerYoutubeView.setFullScreen(false);
            } else {
                panelMaxHeader.setVisibility(View.VISIBLE);
                panelMinBack.setVisibility(View.GONE);
                if(isLandscape) {
                    visibleActionBar(false);
                    mPlayerYoutubeView.setFullScreen(true);
                } else {
                    if(!isActionBarShowing()) {
                        visibleActionBar(true);
                    }
                    mPlayerYoutubeView.setFullScreen(false);
                }

                layoutPlayer.height = isLandscape ? AlertController.b() : AlertController.c();
                layoutPlayer.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : AlertController.a();

                layoutParams.width = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : AlertController.a();
                panelMaxHeader.setPadding(0, AlertController.c(), 0, 0);

                getLayoutPlayer().mEventListener = null;
                _layoutPlayerVideoContent.setOnTouchListener(null);

                layoutParams.x = 0;
                layoutParams.y = 0;
            }
            if(mPlayerYoutubeView != null && mPlayerYoutubeView.controller != null) {
                mPlayerYoutubeView.controller.displayLockRotationButton();
            }
            getLayoutPlayer().setVisibility(View.VISIBLE);
            layoutVideo.setLayoutParams(layoutPlayer);
            _layoutPlayerVideoContent.setLayoutParams(layoutParams);
            
            this.updateHomeTitle(null);
            if(isLandscape) {
                setNavVisibility(false);
            } else {
                setNavVisibility(true);
            }
            this.visibleBannerAds();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
 
    /**
     * Looks up the outer player layout once and caches it in _layoutPlayerVideo for later calls.
     */
    private PlayerLayout getLayoutPlayer() {
        if(_layoutPlayerVideo == null) {
            _layoutPlayerVideo = findViewById(R.id.layout_player_video);
        }
        return _layoutPlayerVideo;
    }
    /**
     * Looks the view up again on every call instead of caching it, and the result is stored in
     * _layoutPlayerVideoContent by the layout methods.
     */
    private PlayerLayout getLayoutPlayerContent() {
        return findViewById(R.id.layout_player_video_content);
    }

    /**
     * Wires the mini overlay's expand and close buttons. It runs on every collapse and replaces
     * the earlier listeners. Expand uses whichever path _playWithIFrame names at click time.
     */
    private void initPlayerEvents() {
        findViewById(R.id.min_full_screen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_playWithIFrame) {
                    updatePlayerLayoutIFrame(false);
                } else {
                    updatePlayerLayout(false);
                }
            }
        });
        findViewById(R.id.min_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePlayer();
            }
        });
    }

    /**
     * Runs from onPause. In advanced mode, when AlertController.h() returns true and the
     * VideoPlayerFragment player is playing, it asks the player to continue in the background.
     */
    private void pausePlaying() {
        try {
            if (AppManager.getAppInfo().enableAdvanced) {
                if(mPlayerYoutubeView != null && AlertController.h()) {
                    if(mPlayerYoutubeView.isPlaying()) {
                        mPlayerYoutubeView.resumeBackgroundPlaying();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Read by continuePlaying, which restarts the VideoPlayerFragment player only while this is
     * true and advanced mode is off.
     */
    private boolean _isPlaying = true;

    private void continuePlaying() {
        try {
            if (!AppManager.getAppInfo().enableAdvanced) {
                if (mPlayerYoutubeView != null && _isPlaying) {
                    mPlayerYoutubeView.start();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * The mode flags are cleared before the path-specific teardown, so the banner and
     * keep-screen-on updates that follow see no player shown.
     */
    public void closePlayer() {
        try {
            _isSmallPlayer = false;
            mIsPlayerShowing = false;
            if(_playWithIFrame) {
                closePlayerWithIFrame();
            } else {
                closePlayerWithYoutubeApi();
            }

            visibleBannerAds();
            handleLockScreenEvent();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Hides the player layout, stops the API player, clears its container and drops the reference,
     * so the next play on this path builds new fragments.
     */
    public void closePlayerWithYoutubeApi() {
        getLayoutPlayer().setVisibility(View.GONE);
        if (mYoutubePlayerApiView != null) {
            mYoutubePlayerApiView.stop();
            removeYoutubeApiContent();
            mYoutubePlayerApiView = null;
        }
        visibleBannerAds(true);
    }
    /**
     * Like the API variant, but the media player is released and the background notification is
     * told to close.
     */
    public void closePlayerWithIFrame() {
        getLayoutPlayer().setVisibility(View.GONE);
        if (mPlayerYoutubeView != null) {
            mPlayerYoutubeView.cleanMediaPlayer();
            removeYoutubeApiContent();
            mPlayerYoutubeView = null;
        }
        closeNotificationState();
        visibleBannerAds(true);
    }

    /**
     * Shows the action bar and switches the active path's layout to mini mode. doBackStep uses
     * this when the full player is open.
     */
    public void collapsePlayer() {
        try {
            visibleActionBar(true);
            if(_playWithIFrame) {
                this.updatePlayerLayoutIFrame(true);
            } else {
                this.updatePlayerLayout(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Moves the mini player by the pointer's offset from the touch-down point, added to the last
     * saved position. For example, prev (100,200), down at (10,10) and a move to (40,5) give
     * (130,195). The result is clamped inside the player layout: with a parent 1080 wide and a
     * view 400 wide, x = 700 becomes 680. Dragging marks the layout as user-placed, and returning
     * false lets other handlers still receive the touch.
     */
    View.OnTouchListener mMiniPlayerDragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                _oldX = event.getX();
                _oldY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                _dX = event.getX() - _oldX;
                _dY = event.getY() - _oldY;
                
                _posX = _prevX + _dX;
                _posY = _prevY + _dY;
                if (_posX < 0) {
                    _posX = 0;
                } 
                if(_posY < 0) {
                    _posY = 0;
                }
                if(_posX + view.getWidth() > getLayoutPlayer().getWidth()) {
                    _posX = getLayoutPlayer().getWidth() - view.getWidth();
                }
                if(_posY + view.getHeight() > getLayoutPlayer().getHeight()) {
                    _posY = getLayoutPlayer().getHeight() - view.getHeight();
                }

                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                layoutParams.x = (int) _posX;
                layoutParams.y = (int) _posY;

                view.setLayoutParams(layoutParams);

                _prevX = _posX;
                _prevY = _posY;

                _isPlayerLayoutInitiated = true;
                break;
            default:
                break;
            }
            return false;
        }
    };

    private float _posX;
    private float _posY;
    /**
     * PlayerLayout calls this with its new and old sizes. The position is recomputed so the mini
     * player stays inside the resized area.
     */
    LayoutChangeListener onSizeChangedEventListener = new LayoutChangeListener() {
        @Override
        public void onLayoutChanged(int w, int h, int oldw, int oldh) {
            initPlayerLayout(w, h, oldw, oldh);
        }
    };

    /**
     * Acts only in mini mode. An undragged player goes to a spot worked out from the parent's
     * measured size minus AlertController.i/j and AlertController.a margins. A dragged one keeps
     * its place, or gets the stored place back if its params were reset to 0,0. After an
     * orientation change its centre is scaled to the new size. It is then pulled back inside the
     * bounds and the result is saved as the new stored position.
     */
    private void initPlayerLayout(int w, int h, int oldw, int oldh) {
        if (_isSmallPlayer) {
            try {
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) _layoutPlayerVideoContent
                        .getLayoutParams();
                if (!_isPlayerLayoutInitiated) {
                    _prevX = _oldX = getLayoutPlayer().getMeasuredWidth() - AlertController.i() - AlertController.a(24.0F);
                    _prevY = _oldY = getLayoutPlayer().getMeasuredHeight() - AlertController.j() - AlertController.a(36.0F) - AlertController.a(112.0F);

                    layoutParams.x = (int) _oldX;
                    layoutParams.y = (int) _oldY;

                    _layoutPlayerVideoContent.setLayoutParams(layoutParams);
                } else {
                    int x = layoutParams.x;
                    int y = layoutParams.y;
                    if (x == 0 && y == 0) {
                        layoutParams.x = (int) _prevX;
                        layoutParams.y = (int) _prevY;
                    } else {
                        // Integer scaling of the centre point: with x 100, width 200, oldw 1080
                        // and w 1920, the centre 200 maps to 200*1920/1080 = 355, so x becomes
                        // 255. An old size of 0 makes the division throw, and the outer catch
                        // prints it. The flag is cleared after the first change it handles.
                        if (_isOrientationChanged) {
                            layoutParams.x = (x + _layoutPlayerVideoContent.getWidth() / 2) * w / oldw - _layoutPlayerVideoContent.getWidth() / 2;
                            layoutParams.y = (y + _layoutPlayerVideoContent.getHeight() / 2) * h / oldh - _layoutPlayerVideoContent.getHeight() / 2;
                        }
                        _isOrientationChanged = false;
                    }
                    // The right and bottom clamps apply only when the player is smaller than the
                    // parent, so an oversized player is pinned at 0 by the next check instead of
                    // going negative.
                    if(_layoutPlayerVideoContent.getWidth() + layoutParams.x > getLayoutPlayer().getMeasuredWidth() &&
                            _layoutPlayerVideoContent.getWidth() < getLayoutPlayer().getMeasuredWidth()) {
                        layoutParams.x = (getLayoutPlayer().getMeasuredWidth() - _layoutPlayerVideoContent.getWidth());
                    }
                    if (layoutParams.x < 0) {
                        layoutParams.x = 0;
                    }
                    if(_layoutPlayerVideoContent.getHeight() + layoutParams.y > getLayoutPlayer().getMeasuredHeight()&&
                            getLayoutPlayer().getMeasuredHeight() > _layoutPlayerVideoContent.getHeight()) {
                        layoutParams.y = getLayoutPlayer().getMeasuredHeight() - _layoutPlayerVideoContent.getHeight();
                    }
                    if (layoutParams.y < 0) {
                        layoutParams.y = 0;
                    }
                    _layoutPlayerVideoContent.setLayoutParams(layoutParams);
                    
                    _prevX = layoutParams.x;
                    _prevY = layoutParams.y;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    /**
     * Fullscreen is toggled only for a full-size player; a mini player keeps its mode through
     * updatePlayerLayout. The banner is requested only in portrait, and visibleBannerAds still
     * hides it while a player shows without enableDLAdvanced.
     */
    public void doConfigurationChangedWithYoutubeApi(Configuration newConfig, boolean init) {
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(mYoutubePlayerApiView != null && !isMiniPlayer()) {
                    mYoutubePlayerApiView.setFullScreen(true);
                }
            } else {
                if(mYoutubePlayerApiView != null && !isMiniPlayer()) {
                    mYoutubePlayerApiView.setFullScreen(false);
                }
            }
            updatePlayerLayout( isMiniPlayer());
            this.visibleBannerAds(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * The VideoPlayerFragment counterpart of doConfigurationChangedWithYoutubeApi, with the same
     * fullscreen rule, relayout and banner rule.
     */
    public void doConfigurationChangedWithIFrame(Configuration newConfig, boolean init) {
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(mPlayerYoutubeView != null && !isMiniPlayer()) {
                    mPlayerYoutubeView.setFullScreen(true);
                }
            } else {
                if(mPlayerYoutubeView != null && !isMiniPlayer()) {
                    mPlayerYoutubeView.setFullScreen(false);
                }
            }
            updatePlayerLayoutIFrame( isMiniPlayer());
            this.visibleBannerAds(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isMiniPlayer() {
        return _isSmallPlayer;
    }
    /**
     * The action bar counts as showing when the titleWrapper view is VISIBLE; visibleActionBar
     * toggles that view between VISIBLE and GONE.
     */
    private boolean isActionBarShowing() {
        return findViewById(R.id.titleWrapper).getVisibility() == View.VISIBLE;
    }
    private void visibleActionBar(boolean visible) {
        findViewById(R.id.titleWrapper).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * The chosen Google account name. login sets it to null so getUsername opens the account
     * picker first.
     */
    public String mEmail;
    /**
     * Request code 1 is the account picker: an OK result stores the account name and continues
     * sign-in through getUsername, while any other result signs out. An OK result from either
     * recovery code goes to handleAuthorizeResult and returns without calling super. Every other
     * result reaches super. Any exception, such as missing result data, is printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    getUsername();
                } else {
                    signOutYoutube();
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "You must pick an account", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
                    requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                    && resultCode == RESULT_OK) {
                handleAuthorizeResult(resultCode, data);
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    private PendingAccountAction mPendingAccountAction;
    
    /**
     * Remembers what to do after sign-in. The native account flow runs unless
     * bindCustomTabsService reported web login support. If the user is already logged in, the
     * pending action is cleared without being run.
     */
    public void signinYoutube(PendingAccountAction action) {
        if(!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            this.mPendingAccountAction = action;
            if(!_supportWebLogin) {
                login();
            } else {
                loginByWeb();
            }
        } else {
            this.mPendingAccountAction = PendingAccountAction.None;
        }
    }
    /**
     * Runs the remembered action once, then resets it to None so a later sign-in does not repeat
     * it. A subscribe action is dropped if its target screen is no longer current.
     */
    public void doPendingAction() {
        try {
            if(mPendingAccountAction == PendingAccountAction.AddVideoToPlaylist) {
                AppManager.addToMyPlaylist(false);
            } else if(mPendingAccountAction == PendingAccountAction.SubscribeOnChannelDetails) {
                BaseTabFragment currentFrag = getCurrentFrag();
                if(currentFrag instanceof ChannelFragment) {
                    ((ChannelFragment)currentFrag).doPendingAction();
                }
            } else if(mPendingAccountAction == PendingAccountAction.SubscribeOnPlayer) {
                if(_bottomPlayer != null) {
                    _bottomPlayer.doPendingAction();
                }
            }
            mPendingAccountAction = PendingAccountAction.None;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * OK opens the sign-up web page and Cancel signs out. The dismiss listener does nothing.
     */
    public void confirmSignUpYoutube() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.getInstance(), AlertDialog.THEME_HOLO_LIGHT);
        alert.setTitle(AlertController.b(R.string.sign_up));
        alert.setMessage(AlertController.b(R.string.require_sign_up));
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                showSignUp();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                signOutYoutube();
            }
        });
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alert.show();
    }
    
    WebView _wvConfirmSignUp;
    /**
     * Opens a full-screen dialog with a web view that starts from an empty cookie store. Every URL
     * load is intercepted: one beginning with signedUpYoutubeUrl (indexOf returns 0) tears the web
     * view down, loads the profile for mEmail and closes the dialog; any other URL is loaded
     * inside the same view. Returning true keeps all navigation in this handler.
     */
    private void showSignUp() {
        try {
            final Dialog dlg = new Dialog(MainActivity.getInstance());
            
            FrameLayout frameLayout = (FrameLayout)MainActivity.getInstance().getLayoutInflater().inflate(R.layout.layout_web, null);
            _wvConfirmSignUp = frameLayout.findViewById(R.id.wvSetting);
            cleanWebView();
            dlg.setContentView(frameLayout);
            dlg.setTitle(getString(R.string.youtube_sign_up));
            dlg.show();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dlg.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            dlg.getWindow().setAttributes(params);
            _wvConfirmSignUp.getSettings().setJavaScriptEnabled(true);
            _wvConfirmSignUp.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.indexOf(AppManager.getDevKeyInfo().signedUpYoutubeUrl) == 0) {
                        try {
                            if (_wvConfirmSignUp != null) {
                                synchronized (_wvConfirmSignUp) {
                                    _wvConfirmSignUp.getSettings().setJavaScriptEnabled(false);
                                    _wvConfirmSignUp.setWebChromeClient(null);
                                    _wvConfirmSignUp.setWebViewClient(null);
                                    _wvConfirmSignUp.clearCache(true);
                                    _wvConfirmSignUp.stopLoading();
                                    _wvConfirmSignUp = null;
                                }
                            }
                            YoutubeAccountManager.getInstance().loadUserProfile(mEmail);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        dlg.dismiss();
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }
            });
            WebChromeClient client = new WebChromeClient();
            _wvConfirmSignUp.setWebChromeClient(client);
            _wvConfirmSignUp.setVerticalScrollBarEnabled(true);
            _wvConfirmSignUp.setHorizontalScrollBarEnabled(true);
            _wvConfirmSignUp.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            _wvConfirmSignUp.loadUrl(AppManager.getDevKeyInfo().confirmSignUpYoutubeUrl);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * createInstance sets up CookieSyncManager for older platform versions. removeAllCookie then
     * clears every web view cookie the app holds, not only the sign-up page's.
     */
    private void cleanWebView() {
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Signs out through YoutubeAccountManager and refreshes the home screen's account area; errors
     * are printed.
     */
    public void signOutYoutube() {
        try {
            YoutubeAccountManager.getInstance().youtubeSignout();
            _homeView.refreshAccountData();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Runs the action saved by signinYoutube before refreshing the home screen's account area.
     */
    public void signedInYoutube() {
        try {
            doPendingAction();
            _homeView.refreshAccountData();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Reports only whether a player is shown.
     */
    public boolean isReadyToShowAds() {
        return mIsPlayerShowing;
    }
    /**
     * While set, showIntersitialAdsOnUI declines to show an ad, so play() starts at once.
     */
    private boolean _isReadyToShowAdsAuto;
    
    public boolean getIsReadyToShowAdsAuto() {
        return _isReadyToShowAdsAuto;
    }
    public void setIsReadyToShowAdsAuto(boolean isReadyToShowAdsAuto) {
        this._isReadyToShowAdsAuto = isReadyToShowAdsAuto;
    }
    /**
     * Reads Settings.Secure.ANDROID_ID through the content resolver on each call.
     */
    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    private TimerTask _taskAds;
    private Timer _timerAds;
    long _startedTimeAds;
    /**
     * The task repeats every rotateAdsTime seconds, turned into milliseconds; for example 30 gives
     * 30000 ms. It saves usage only while the activity is in front. A value of 0 or less makes
     * Timer.schedule throw IllegalArgumentException, which is caught, so no usage timer runs.
     */
    private void processUsingTime() {
        try {
            AppManager.initNumOfPlays();
            if (_timerAds == null) {
                _timerAds = new Timer();
                _taskAds = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if(!IsInFront) {
                                return;
                            }
                            long curTime = new Date().getTime();
                            int timeUsage = (int) (curTime - _startedTimeAds)/1000;
                            if(timeUsage > 0) {
                                saveUsingTime();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                };
            }
            int interval = 1000 * AppManager.getAppInfo().rotateAdsTime;
            _timerAds.schedule(_taskAds, interval, interval);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Whole seconds since _startedTimeAds: for 2700 ms, (int)2700/1000 gives 2. Positive counts go
     * to AlertController.c under the "total_time" key. The start is reset every time, so the
     * leftover 700 ms in that example is not counted.
     */
    private void saveUsingTime() {
        try {
            long curTime = new Date().getTime();
            int timeUsage = (int) (curTime - _startedTimeAds)/1000;
            if(timeUsage > 0) {
                AlertController.c("total_time", timeUsage);
            }
            _startedTimeAds = new Date().getTime();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * The service is started at most once while the flag is set; closeNotificationState clears the
     * flag so a later play starts it again.
     */
    ServiceForNotificationPlay mServicePlayingBackgroundCustom = null;
    boolean mIsBackgroundServiceBoundCustom = false;

    public void createBackgroundServiceCustom() {
        if (!mIsBackgroundServiceBoundCustom) {
            startService(new Intent(this, ServiceForNotificationPlay.class));
            mIsBackgroundServiceBoundCustom = true;
        }
    }
    /**
     * Only in advanced mode. The work is posted to the UI thread after 1 ms: it makes sure the
     * notification service is started, then sends a local refresh broadcast.
     */
    public void refreshNotificationState() {
        if (AppManager.getAppInfo().enableAdvanced) {
            runInNextLoopUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        createBackgroundServiceCustom();
                        if (mIsBackgroundServiceBoundCustom) {
                            Intent intent = new Intent(NotificationSystem.NOTIFICATION_REFRESH_NOTIFICATION);
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }, 1);
        }
    }
    
    /**
     * Toggles between pause and start, then refreshes the notification so it shows the new state.
     * It does nothing without a VideoPlayerFragment player.
     */
    public void onNotificationPlay() {
        try {
            if(mPlayerYoutubeView != null) {
                if(mPlayerYoutubeView.isPlaying()) {
                    mPlayerYoutubeView.pause();
                } else {
                    mPlayerYoutubeView.start();
                }
                refreshNotificationState();
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Skips to the next item when a player exists, and always refreshes the notification.
     */
    public void onNotificationNext() {
        try {
            if(mPlayerYoutubeView != null) {
                mPlayerYoutubeView.doNext();
            }
            refreshNotificationState();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Broadcasts the close action after 1 ms and clears the service flag, so the next
     * refreshNotificationState starts the service again.
     */
    public void closeNotificationState() {
        if (AppManager.getAppInfo().enableAdvanced) {
            runInNextLoopUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(NotificationSystem.NOTIFICATION_ACTION_CLOSE_PLAYER);
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        mIsBackgroundServiceBoundCustom = false;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }, 1);
        }
    }
    /**
     * Goes to the previous item when a player exists, and always refreshes the notification.
     */
    public void onNotificationPre() {
        try {
            if(mPlayerYoutubeView != null) {
                mPlayerYoutubeView.doPrevious();
            }
            refreshNotificationState();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Reports false when no VideoPlayerFragment player exists or its check throws.
     */
    public boolean isCustomPlaying() {
        try {
            if(mPlayerYoutubeView != null) {
                return mPlayerYoutubeView.isPlaying();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Posted to the UI thread so any thread can call it. One LoadingView is reused: it is detached
     * from any previous parent before being added on top of the fragment container.
     */
    public void showBusyAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup layoutMainContainer = findViewById(R.id.fragment_container);
                if (mBusyView == null) {
                    mBusyView = new LoadingView(MainActivity.this);
                }
                ViewGroup parent = (ViewGroup) mBusyView.getParent();
                if (parent != null) {
                    parent.removeView(mBusyView);
                }
                layoutMainContainer.addView(mBusyView);
                mBusyView.bringToFront();
            }
        });
    }

    /**
     * The reference is dropped even if removal fails, so the next showBusyAnimation builds a new
     * LoadingView.
     */
    public void hideBusyAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup layoutMainContainer = findViewById(R.id.fragment_container);
                    if (mBusyView != null) {
                        layoutMainContainer.removeView(mBusyView);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                mBusyView = null;
            }
        });
    }
    
    /**
     * Clears mEmail so getUsername always begins with the account picker. A recoverable Play
     * services problem shows the platform's error dialog with request code 0; other failures pass
     * the unknow_error text to AlertController.a.
     */
    public void login() {
        mEmail = null;
        int playStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (playStatus == ConnectionResult.SUCCESS) {
            getUsername();
           
        } else if (GooglePlayServicesUtil.isUserRecoverableError(playStatus)) {
            Dialog playDialog = GooglePlayServicesUtil.getErrorDialog(playStatus,
                    this, 0);
            playDialog.show();
        } else {
            AlertController.a(AlertController.b(R.string.unknow_error));
        }
    }
    /**
     * Two-stage flow: with no account it opens the picker, whose result in onActivityResult stores
     * mEmail and calls this again. With an account and an active network it starts SignInTask and
     * shows the busy overlay.
     */
    private void getUsername() {
        if (mEmail == null) {
            pickUserAccount();
        } else {
            if (isDeviceOnline()) {
                new SignInTask(mEmail).execute();
                showBusyAnimation();
            } else {
                AlertController.a("No network connection available");
            }
        }
    }
    /**
     * Limits the picker to "com.google" accounts; the request code 1 is what onActivityResult
     * matches.
     */
    private void pickUserAccount() {
        String[] accountTypes = new String[] { "com.google" };
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, accountTypes, false, null, null, null, null);
        startActivityForResult(intent, 1);
    }

    /**
     * Online means an active network exists and reports itself connected.
     */
    private boolean isDeviceOnline() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Posted to the UI thread. A Play services availability error shows the platform dialog, and a
     * user-recoverable auth error starts its resolution screen. Both use
     * REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, whose OK result retries sign-in; other
     * exception types are ignored.
     */
    public void handleException(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (e instanceof GooglePlayServicesAvailabilityException) {
                        int statusCode = ((GooglePlayServicesAvailabilityException) e)
                                .getConnectionStatusCode();
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                                statusCode, MainActivity.this,
                                REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                        dialog.show();
                    } else if (e instanceof UserRecoverableAuthException) {
                        Intent intent = ((UserRecoverableAuthException) e)
                                .getIntent();
                        startActivityForResult(intent,
                                REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    }
                } catch(Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
    /**
     * onActivityResult calls this only with RESULT_OK, so non-null data leads to a new SignInTask
     * for the stored account.
     */
    private void handleAuthorizeResult(int resultCode, Intent data) {
        try {
            if (data == null) {
                AlertController.a("Unknown error, please try again");
            } else {
                if (resultCode == RESULT_OK) {
                    new SignInTask(mEmail).execute();
                    showBusyAnimation();
                } else if (resultCode == RESULT_CANCELED) {
                    AlertController.a("User rejected authorization.");
                } else {
                    AlertController.a("Unknown error, click the button again");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Listens for call-state changes until onDestroy sets the listener to LISTEN_NONE.
     */
    private TelephonyManager mTelephonyMgr;
    private void initPhoneCall() {
        try {
            mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * In advanced mode with a player shown, ringing or off-hook pauses only once: the result of
     * pause() is stored, so a later off-hook after ringing does not pause again. Idle restarts
     * playback only if that pause returned true, then clears the flag. A call while no player is
     * shown does nothing.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                if (MainActivity.getInstance() == null) {
                    return;
                }
                if ((state == TelephonyManager.CALL_STATE_RINGING)
                        || (state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    if (AppManager.getAppInfo().enableAdvanced && mIsPlayerShowing && !_isPendingForPlaying &&
                            mPlayerYoutubeView != null) {
                        _isPendingForPlaying = mPlayerYoutubeView.pause();
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (AppManager.getAppInfo().enableAdvanced && mIsPlayerShowing && _isPendingForPlaying &&
                                mPlayerYoutubeView != null) {
                        mPlayerYoutubeView.start();
                        _isPendingForPlaying = false;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    /**
     * Keeps the screen on only while a player is shown and the activity is in front. Otherwise the
     * flag is cleared.
     */
    private void handleLockScreenEvent() {
        try {
            boolean isLockScreen = mIsPlayerShowing && IsInFront;
            if(isLockScreen) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Opening the search view widens it to the full width and changes its icon. The platform's
     * search sub-views are found by name through getIdentifier, and the cursor drawable is set
     * through reflection on TextView's mCursorDrawableRes. Any failure stops the remaining styling
     * steps and is printed.
     */
    private void initLayout() {
        try {
            final SearchView searchView = findViewById(R.id.searchView);
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewGroup.LayoutParams searchViewLayout = searchView.getLayoutParams();
                        searchViewLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        searchView.setLayoutParams(searchViewLayout);

                        // SearchView icon
                        int searchIconId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
                        ImageView searchIcon = searchView.findViewById(searchIconId);
                        searchIcon.setImageResource(R.drawable.ic_action_search);

                        showSearchView(searchView);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });

            ImageView searchButtonIcon = searchView.findViewById(getResources().getIdentifier("android:id/search_button", null, null));
            searchButtonIcon.setImageResource(R.drawable.ic_action_search);

            ImageView closeButtonIcon = searchView.findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));
            closeButtonIcon.setImageResource(R.drawable.action_delete);

            EditText searchTextView = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            searchTextView.setHint("Search");
            searchTextView.setHintTextColor(getResources().getColor(R.color.item_extra_color));
            searchTextView.setTextColor(getResources().getColor(R.color.action_bar_text_color));
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchTextView, R.drawable.white_cursor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Works only when fullTab is set. It opens or brings back the search screen, puts it in edit
     * mode, updates the title, and copies the screen's earlier query back into the search view.
     */
    private void showSearchView(SearchView searchView) {
        Fragment currentFragment = null;
        try {
            if(AppManager.getAppInfo().fullTab) {
                currentFragment = launchFragment(SearchFragment.newInstance(searchView));
            }
            if (currentFragment != null) {
                ((SearchFragment) currentFragment).setIsInEditMode();
                updateHomeTitle(currentFragment);
                if(!AlertController.b(((SearchFragment)currentFragment).getQuery())) {
                    searchView.setQuery(((SearchFragment)currentFragment).getQuery(), false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Folds the search view and restores its wrap-content width, undoing the widening done when
     * search opens.
     */
    private void collapseSearchView() {
        try {
            SearchView searchView = findViewById(R.id.searchView);
            searchView.onActionViewCollapsed();
            ViewGroup.LayoutParams searchViewLayout = searchView.getLayoutParams();
            searchViewLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            searchView.setLayoutParams(searchViewLayout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Leaves edit mode only when the current screen is search, then folds the view and updates the
     * title.
     */
    @SuppressWarnings("unused")
    private void hideSearchEditMode() {
        try {
            BaseTabFragment currentFragment = getCurrentFrag();
            if (currentFragment instanceof SearchFragment) {
                ((SearchFragment)currentFragment).setIsNotInEditMode();
                this.collapseSearchView();
                updateHomeTitle(currentFragment);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Opens AuthorizationManagementActivity; signinYoutube uses it when web login is supported.
     */
    public void loginByWeb() {
         Intent intent = new Intent(this, AuthorizationManagementActivity.class);
         startActivity(intent);
    }
    
    /**
     * Custom tabs state: the client arrives through onServiceConnected, the session is built
     * lazily from it, and _supportWebLogin records whether binding succeeded.
     */
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    private String mPackageNameToBind;
    private boolean _supportWebLogin;
    /**
     * Returns null while no client is connected. Otherwise it creates one session and reuses it
     * until the client changes, and each new session is also stored in
     * ReflectiveGenericLifecycleObserver.Current.
     */
    public CustomTabsSession getSession() {
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            mCustomTabsSession = mClient.newSession(new CustomTabsNavigationCallback());
            ReflectiveGenericLifecycleObserver.Current.set(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }
    /**
     * Binds only once: an existing client returns at once, and the package name is resolved only
     * once. If no package resolves, it returns before _supportWebLogin is set, so login uses the
     * native account flow. A failed bind also drops the connection object, so
     * unbindCustomTabsService skips it.
     */
    private void bindCustomTabsService() {
        try {
            if (mClient != null) {
                return;
            }

            if (TextUtils.isEmpty(mPackageNameToBind)) {
                mPackageNameToBind = CustomTabsPackageResolver.instance.resolvePackageName(this);
                if (mPackageNameToBind == null) {
                    return;
                }
            }
            mConnection = new ServiceConnectionWrapper(this);
            boolean ok = CustomTabsClient.bindCustomTabsService(this, mPackageNameToBind, mConnection);
            _supportWebLogin = ok;
            if (!ok) {
                mConnection = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Unbinds only when a connection was made, then clears the client and session so getSession
     * returns null.
     */
    private void unbindCustomTabsService() {
        if (mConnection == null) return;
        unbindService(mConnection);
        mClient = null;
        mCustomTabsSession = null;
    }
    /**
     * Called through the connection wrapper once binding completes; getSession can create sessions
     * from this point on.
     */
    @Override
    public void onServiceConnected(CustomTabsClient client) {
        mClient = client;
    }
    @Override
    public void onServiceDisconnected() {
        mClient = null;
    }
    /**
     * Releases what onCreate set up outside the view tree: the custom tabs binding, the
     * phone-state listener and the usage timer.
     */
    @Override
    protected void onDestroy() {
        unbindCustomTabsService();
        if (mTelephonyMgr != null)
            mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (_timerAds != null)
            _timerAds.cancel();
        super.onDestroy();
    }
    /**
     * A callback passed to every new custom tabs session; it ignores all navigation events.
     */
    static final class CustomTabsNavigationCallback extends CustomTabsCallback {
        private CustomTabsNavigationCallback() {}
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {}
    }
}
