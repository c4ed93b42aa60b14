/*
 * Shows the YouTube account screen: it inflates the account layout, wires its buttons, and fills
 * the header from YoutubeAccountManager. The playlists, subscriptions and three video buttons each
 * check isYoutubeLoggedIn first, and only when signed in do they hand a new fragment to
 * MainActivity.launchFragment. bindData switches the header between the account's channel details
 * and placeholder strings, and swaps which of the sign-in and sign-off buttons is shown. It needs
 * _mainView set by onCreateView, so calls before the view exists do nothing. The logout dialog
 * calls it again after signing out so the screen returns to the signed-out state.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvafen.playtube.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertController;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;

public final class AccountFragment extends Fragment implements ActionBarItem {
    /**
     * Root view from createView. It stays null until onCreateView runs, and bindData tests that
     * before touching any child view.
     */
    private View _mainView;

    public AccountFragment() {

    }

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before bindData so that bindData finds _mainView set and fills it at
        // once.
        _mainView = createView();

        bindData();

        return _mainView;
    }

    private View createView() {
        // Inflates through the activity's inflater with a null parent rather than the inflater and
        // container passed to onCreateView, so the layout root's parameters are not resolved
        // against a parent.
        View view = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.account_view,
                null);

        view.findViewById(R.id.btnPlaylists).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMyPlaylists();
            }
        });

        view.findViewById(R.id.btnSubscriptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMySubscriptions();
            }
        });

        // WhatToWatch, Likes and Uploads open the same fragment type, told apart only by the
        // AccountVideoType passed on.
        view.findViewById(R.id.btnWhatToWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccountVideoView(AccountVideoType.WhatToWatch);
            }
        });

        view.findViewById(R.id.btnLikes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccountVideoView(AccountVideoType.Likes);
            }
        });

        view.findViewById(R.id.btnUploads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccountVideoView(AccountVideoType.Uploads);
            }
        });

        view.findViewById(R.id.btnLogoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirmation();
            }
        });

        Button btnSignIn = view.findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().signinYoutube(PendingAccountAction.None);
            }
        });
        return view;
    }

    /**
     * Same login gate as selectMyPlaylists and selectMySubscriptions: when not logged in it
     * returns before any fragment is created.
     */
    private void selectAccountVideoView(AccountVideoType accountVideoType) {
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            AlertController.a(AlertController.b(R.string.sign_in_youtube_first));
            return;
        }

        AccountVideosFragment accountVideosFragment = AccountVideosFragment
                .newInstance(accountVideoType);
        MainActivity.getInstance().launchFragment(accountVideosFragment);
    }

    private void selectMyPlaylists() {
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            AlertController.a(AlertController.b(R.string.sign_in_youtube_first));
            return;
        }

        AddToAccountPlaylistFragment fragment = AddToAccountPlaylistFragment.newInstance(false);
        MainActivity.getInstance().launchFragment(fragment);
    }

    private void selectMySubscriptions() {
        if (!YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
            AlertController.a(AlertController.b(R.string.sign_in_youtube_first));
            return;
        }

        MySubscriptionsFragment fragment = MySubscriptionsFragment.newInstance();
        MainActivity.getInstance().launchFragment(fragment);
    }

    /**
     * The dialog is built on the activity singleton, not the fragment's context. OK signs out and
     * rebinds, and Cancel only dismisses.
     */
    private void showLogoutConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity
                .getInstance(),
                AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder
                .setMessage(AlertController.b(R.string.youtube_logout_confirmation))
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Sign-out and rebinding share one try, so if youtubeSignout
                                // throws, bindData is skipped and the exception is passed to
                                // AlertController.a instead.
                                try {
                                    YoutubeAccountManager.getInstance().youtubeSignout();
                                    bindData();
                                } catch (Exception e) {
                                    AlertController.a(e);
                                }
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Public, so it can be called to refresh the header after the login state changes. The null
     * check makes it a no-op before onCreateView.
     */
    public void bindData() {
        if (_mainView != null) {
            ImageView imageView = _mainView.findViewById(R.id.imgThumb);
            TextView tvName = _mainView.findViewById(R.id.tvName);
            TextView tvNumOfSubscribers = _mainView.findViewById(R.id.tvNumSubscribers);
            TextView tvNumOfVideos = _mainView.findViewById(R.id.tvNumVideos);
            Button btnSignIn = _mainView.findViewById(R.id.btnSignIn);
            View btnSignOut = _mainView.findViewById(R.id.btnLogoff);

            // The logged-in branch uses the fields of getAccountInfo directly, so it relies on
            // that info being present whenever isYoutubeLoggedIn is true.
            if (YoutubeAccountManager.getInstance().isYoutubeLoggedIn()) {
                ChannelInfo channelInfo = YoutubeAccountManager.getInstance().getAccountInfo();

                ImageLoader.getInstance().displayImage(channelInfo.thumbUrl, imageView);
                tvName.setText(channelInfo.title);
                tvNumOfSubscribers.setText(channelInfo.getDisplayNumOfSubscribers());
                tvNumOfVideos.setText(channelInfo.getDisplayNumOfVideos());

                // In either branch exactly one of sign-in and sign-off is visible, and GONE also
                // frees the hidden button's space.
                btnSignIn.setVisibility(View.GONE);
                btnSignOut.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.unknown_user);
                tvName.setText(AlertController.b(R.string.account_title));
                tvNumOfSubscribers.setText(AlertController
                        .b(R.string.account_not_logged_subscrition_users));
                tvNumOfVideos.setText(AlertController
                        .b(R.string.account_not_logged_subscrition_videos));

                btnSignIn.setVisibility(View.VISIBLE);
                btnSignOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This screen supplies no click handler, no left title and TitleType.None; only getTitle
     * returns a value.
     */
    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public String getLeftTitle() {
        return null;
    }

    @Override
    public TitleType getLeftTitleType() {
        return TitleType.None;
    }

    @Override
    public String getTitle() {
        return MainActivity.getInstance().getString(R.string.title_account);
    }
}
