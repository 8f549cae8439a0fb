/*
 * Lets the user edit a track's title, album and artist in three text fields, and passes the edited
 * strings to a MusicModifyCallback on confirm. The constructor stores the starting values and
 * colors. onCreate calls initViews, which inflates the layout, pre-fills the fields and keeps the
 * EditText references in fields so the click handler can read them later. A callback must be set
 * before a button is tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import musicplayer.equalizer.bassboost.R;

public class MusicModifyDialog extends Dialog {

	private MusicModifyCallback callback;
	private final Context context;
	private int backgroundColor = 0, textColor = 0, titleColor = 0;
	EditText titleEdit;
	EditText albumEdit;
	EditText artistEdit;
	TextView firstTitleView;
	TextView firstArtistView;
	TextView firstAlbumView;
	String title;
	String album;
	String artist;
	/**
	 * Parameters arrive as title, artist, album, while onConfirm reports title, album, artist.
	 * bcolor is the background, tcolor the color of fields and labels, and head the heading color.
	 */
	public MusicModifyDialog(Context context, String title, String artist, String album, int bcolor, int tcolor, int head, boolean useDialogStyle) {
		super(context, useDialogStyle ? R.style.dialog : 0);
		this.context = context;
		this.title = title;
		this.album = album;
		this.artist = artist;
		this.backgroundColor = bcolor;
		this.textColor = tcolor;
		this.titleColor = head;
	}
	public void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.music_modify_info_dialog, null);
		// A background of zero keeps the layout's own background.
		if (backgroundColor != 0)
			view.setBackgroundColor(backgroundColor);
		setContentView(view);
		TextView comfirmView = view.findViewById(R.id.comfirm);
		TextView cancelView = view.findViewById(R.id.cancel);
		comfirmView.setOnClickListener(new MusicModifyClickHandler());
		cancelView.setOnClickListener(new MusicModifyClickHandler());
		TextView first_title = view.findViewById(R.id.edit_title);
		first_title.setTextColor(titleColor);
		titleEdit = view.findViewById(R.id.tv_title);
		titleEdit.setText(title);
		// Puts the cursor after the last character of the title, so typing adds to the end of it.
		titleEdit.setSelection(titleEdit.getText().length());
		albumEdit = view.findViewById(R.id.tv_album);
		albumEdit.setText(album);
		artistEdit = view.findViewById(R.id.tv_artist);
		artistEdit.setText(artist);

		firstTitleView = view.findViewById(R.id.first_tv_title);
		firstArtistView = view.findViewById(R.id.tv_first_artist);
		firstAlbumView = view.findViewById(R.id.tv_first_album);
		firstTitleView.setTextColor(textColor);
		firstArtistView.setTextColor(textColor);
		firstAlbumView.setTextColor(textColor);
		titleEdit.setTextColor(textColor);
		albumEdit.setTextColor(textColor);
		artistEdit.setTextColor(textColor);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The dialog window spans the full display width in pixels.
		lp.width = d.widthPixels;
		dialogWindow.setAttributes(lp);
	}
	public void setCallback(MusicModifyCallback callback) {
		this.callback = callback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private class MusicModifyClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.comfirm) {
				// Reads the fields at tap time, so the callback gets what the user typed rather
				// than the constructor values. The order is title, album, artist.
				callback.onConfirm(titleEdit.getText().toString(), albumEdit.getText().toString(), artistEdit.getText().toString());
			} else if (id == R.id.cancel) {
				callback.onCancel();
			}
		}
	}
	public interface MusicModifyCallback {
		void onConfirm(String title, String album, String artist);
		void onCancel();
	}
}
