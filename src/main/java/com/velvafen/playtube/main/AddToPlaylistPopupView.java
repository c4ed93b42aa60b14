/*
 * Builds a popup that hosts a PlaylistsView for the given PlaylistType inside the shared popup
 * layout's list container. It hands that view the dialog, sets the title, and wires the close
 * button to dismiss the dialog.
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

import unnamed.PlaylistType;

public class AddToPlaylistPopupView extends FrameLayout {

    private Dialog _dialog;
    public PlaylistsView mPlaylistView;

    public AddToPlaylistPopupView(Context context, Dialog dialog, PlaylistType type) {
        super(context);
        _dialog = dialog;
        ViewGroup mainPopupView = (ViewGroup) MainActivity.getInstance().getLayoutInflater().inflate(R.layout.layout_popup_rating, null);
        // The list is created with the activity instance, not the context passed to this
        // constructor.
        mPlaylistView = new PlaylistsView(MainActivity.getInstance(), type);
        mPlaylistView.mDialog = dialog;
        ViewGroup viewGroup = mainPopupView.findViewById(R.id.container_list);
        viewGroup.addView(mPlaylistView);
        addView(mainPopupView);
        // init must follow addView, because findViewById only finds the close button and title
        // once the inflated layout is a child of this view.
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
