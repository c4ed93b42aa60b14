/*
 * Builds the popup body for adding the current video to one of the account's playlists. It
 * inflates the popup layout, puts a MyAccountPlaylistsView in add mode into its list container,
 * and wires the close button to dismiss the dialog passed in.
 */
package com.velvafen.playtube.main;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertController;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.playtube.MainActivity;
import com.velvafen.playtube.R;

public class AddToAccountPlaylistPopupView extends FrameLayout {

    private Dialog _dialog;
    MyAccountPlaylistsView mPlaylistView;

    public AddToAccountPlaylistPopupView(Context context, Dialog dialog) {
        super(context);
        _dialog = dialog;

        ViewGroup mainPopupView = (ViewGroup) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.layout_popup_rating, null);
        mPlaylistView = new MyAccountPlaylistsView(getContext(), true);
        // After a successful add, the list view dismisses this dialog. With no dialog set, it
        // calls the activity's back action instead.
        mPlaylistView.mDialog = dialog;
        ViewGroup viewGroup = mainPopupView.findViewById(R.id.container_list);
        viewGroup.addView(mPlaylistView);
        addView(mainPopupView);

        init();
    }

    private void init() {
        View btnClose = findViewById(R.id.btn_close_rating_popup);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });

        ((TextView) findViewById(R.id.txt_title)).setText(AlertController.b(R.string.add_to_playlist));
    }

}
