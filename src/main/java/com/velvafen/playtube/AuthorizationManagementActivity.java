package com.velvafen.playtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;

/**
 * Web sign-in (MainActivity.loginByWeb, used when a Custom Tabs service is bound): opens the Google
 * sign-in page in a Custom Tab on MainActivity's session, then closes itself.
 */
public class AuthorizationManagementActivity extends Activity {
    static final String SIGN_IN_URL = "https://accounts.google.com/ServiceLogin?service=youtube&continue=https%3A%2F%2Fwww.youtube.com%2F";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            MainActivity main = MainActivity.getInstance();
            CustomTabsIntent tab = new CustomTabsIntent.Builder(main == null ? null : main.getSession()).build();
            tab.launchUrl(this, Uri.parse(SIGN_IN_URL));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        finish();
    }
}
