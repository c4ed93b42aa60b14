/*
 * Runs a rotating banner. The constructor keeps each distinct network from adsType that has usable
 * ids. rotateCheckingCondition resets the position, shows the first entry, and starts a repeating
 * timer only when at least two entries can rotate. The entries are the kept networks in order,
 * then the custom HTML ad when it is enabled, and showNext skips any entry that yields no view.
 * destroy stops the timer and frees the custom ad's web view.
 */
package com.velvafen.playtube.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertController;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.AppManager;
import unnamed.FileUtils;

/**
 * The banner. It rotates, every AppConfig.rotateAdsTime seconds, through the networks named in
 * adsType ("admob,smaato") that have ids, plus the custom ad (APP_FOLDER/code.html) when enabled.
 * A network's turn shows a plain placeholder that names it.
 */
public class AdsView extends FrameLayout {
    private final boolean _showBannerAds;
    private final Vector<String> _networks = new Vector<String>();
    private boolean _enableCustom;
    /**
     * Position in the rotation; -1 so that the first showNext lands on entry 0.
     */
    private int _index = -1;
    private Timer _timer;
    private WebView _customView;

    public AdsView(Context context, boolean showBannerAds, String admobAdUnitId, long smaatoPubId, long smaatoAdId,
            String adsType, boolean enableCustom) {
        super(context);
        _showBannerAds = showBannerAds;
        // Names are lowercased and trimmed, so " AdMob ,smaato" gives "admob" and "smaato". admob
        // needs a non-empty unit id and smaato needs both ids above zero; other names and repeats
        // are dropped.
        for (String type : (adsType == null ? "" : adsType).toLowerCase().split(",")) {
            type = type.trim();
            if ((type.equals("admob") && !AlertController.b(admobAdUnitId))
                    || (type.equals("smaato") && smaatoPubId > 0 && smaatoAdId > 0)) {
                if (!_networks.contains(type))
                    _networks.add(type);
            }
        }
        rotateCheckingCondition(enableCustom);
    }

    /** Called when enableCustomAds changes: the custom ad joins or leaves the rotation, which restarts. */
    public void rotateCheckingCondition(boolean enableCustom) {
        _enableCustom = enableCustom;
        // The old timer is cancelled first so that two timers never advance the rotation at once.
        if (_timer != null)
            _timer.cancel();
        _timer = null;
        _index = -1;
        showNext();
        int seconds = AppManager.getAppInfo().rotateAdsTime;
        // Rotation needs banners on, a positive interval and at least two entries. For example,
        // one network plus the custom ad gives 2, so with 30 seconds the banner changes every
        // 30000 ms, with the first change after the same delay.
        if (_showBannerAds && seconds > 0 && _networks.size() + (_enableCustom ? 1 : 0) > 1) {
            _timer = new Timer();
            _timer.schedule(new TimerTask() {
                public void run() {
                    // The TimerTask runs on the timer's own thread; post moves showNext onto the
                    // view's thread, and a tick is skipped while the activity is not in front or
                    // the view is not shown.
                    post(new Runnable() {
                        public void run() {
                            if (MainActivity.getInstance().IsInFront && isShown())
                                showNext();
                        }
                    });
                }
            }, seconds * 1000L, seconds * 1000L);
        }
    }

    /** A video started playing: the player area gets a fresh banner. */
    public void processAudoShowAds() {
        // The rotation moves on from its current position rather than restarting, and only when
        // MainActivity allows ads at that moment.
        if (MainActivity.getInstance().isReadyToShowAds())
            showNext();
    }

    private void showNext() {
        removeAllViews();
        if (!_showBannerAds)
            return;
        // The loop tries each entry at most once, starting after the current one. With two
        // networks and custom enabled, index 1 steps to 2 (the custom ad); if code.html is empty,
        // that yields null and the loop wraps to 0. With no entries the loop does not run, so
        // there is no modulo by zero and the banner stays empty.
        int count = _networks.size() + (_enableCustom ? 1 : 0);
        for (int i = 0; i < count; i++) {
            _index = (_index + 1) % count;
            View ad = _index < _networks.size() ? createPlaceholder(_networks.get(_index)) : createCustomAd();
            if (ad != null) {
                // The banner is 50 dp tall, converted to pixels for this screen's density.
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, AlertController.a(50.0F)));
                return;
            }
        }
    }

    private View createPlaceholder(String network) {
        TextView view = new TextView(getContext());
        view.setText(getContext().getString(R.string.ad_placeholder, network));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /** The custom ad page, or null while code.html is not downloaded. Its links open outside. */
    private View createCustomAd() {
        String html = FileUtils.readFile(MainActivity.APP_FOLDER, "code.html");
        if (AlertController.b(html))
            return null;
        // The web view is created once and kept for later turns; only its page content is reloaded
        // each time.
        if (_customView == null) {
            _customView = new WebView(getContext());
            _customView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // Returning true keeps every link out of the banner's web view and opens it
                    // through an ACTION_VIEW intent instead; a failure to start that only prints
                    // the trace.
                    return true;
                }
            });
        }
        _customView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return _customView;
    }

    /**
     * Cancels the rotation and destroys the web view; a later showNext would build a fresh one.
     */
    public void destroy() {
        if (_timer != null)
            _timer.cancel();
        _timer = null;
        removeAllViews();
        if (_customView != null)
            _customView.destroy();
        _customView = null;
    }
}
