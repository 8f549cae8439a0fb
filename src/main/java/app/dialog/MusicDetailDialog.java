/*
 * Shows read-only details of one track (title, album, artist, formatted duration, file size and
 * path) and reports Edit or Cancel taps through a MusicDetailCallback. All values come in through
 * the constructor and never change afterwards. onCreate calls initViews, which inflates the
 * layout, fills the text views, applies the colors and widens the window to the display width. The
 * size is read from the file at path each time initViews runs. A callback must be set before a
 * button is tapped.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import musicplayer.equalizer.bassboost.R;
import app.player.common.util.FileSizeUtils;

public class MusicDetailDialog extends Dialog {
	private MusicDetailCallback callback;
	private final Context context;
	private final String title;
	private final String artist;
	private final String path;
	private final String album;
	private final int duration;
	private final int titleColor;
	private final int textColor;
	private int backgroundColor = 0;

	/**
	 * Argument order matters: bcolor becomes the background, tcolor the color of labels and
	 * values, and head the color of the title value alone.
	 */
	public MusicDetailDialog(Context context, String title, String artist, String album, int duration, String path, int bcolor, int tcolor, int head, boolean useDialogStyle) {
		super(context, useDialogStyle ? R.style.dialog : 0);
		this.context = context;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
		this.path = path;
		this.backgroundColor = bcolor;
		this.titleColor = head;
		this.textColor = tcolor;
	}
	// formats a duration in milliseconds as m:ss
	private String formatDuration(int d) {
		StringBuilder sb = new StringBuilder();
		// Integer division drops leftover milliseconds, and minutes are never folded into hours.
		// For example, 125000 ms gives 125 s, which appends 2: and then 05, so 2:05. 45000 ms
		// takes the else branch and gives 0:45. 3700000 ms gives 61:40.
		int dur = d / 1000;
		if (dur >= 60) {
			sb.append(dur / 60);
			sb.append(":");
			dur = dur % 60;
		} else {
			sb.append("0:");
		}
		if (dur < 10) {
			sb.append("0");
		}
		sb.append(dur);
		return sb.toString();
	}
	@SuppressLint("SetTextI18n")
	public void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.music_detail_dialog, null);
		// A background of 0 counts as unset, so the layout keeps its own background.
		if (backgroundColor != 0)
			view.setBackgroundColor(backgroundColor);
		setContentView(view);
		TextView editView = view.findViewById(R.id.edit);
		TextView first_title = view.findViewById(R.id.tv_detail_title);
		first_title.setTextColor(textColor);
		TextView cancelView = view.findViewById(R.id.cancel);


		editView.setOnClickListener(new MusicDetailClickHandler());
		cancelView.setOnClickListener(new MusicDetailClickHandler());
		TextView tv_title = view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_title.setTextColor(titleColor);
		TextView tv_album = view.findViewById(R.id.tv_album);
		tv_album.setText(album);
		TextView tv_artist = view.findViewById(R.id.tv_artist);
		tv_artist.setText(artist);
		TextView tv_time = view.findViewById(R.id.tv_time);
		tv_time.setText(formatDuration(duration));
		TextView tv_size = view.findViewById(R.id.tv_size);
		double size = 0;
		try {
			size = FileSizeUtils.getFileSize(path, 3);
		} catch (Exception e) {
			// size stays 0 when it cannot be read
		}
		// A double is joined to the text here, so a failed lookup shows as 0.0MB.
		tv_size.setText(size + "MB");
		TextView tv_path = view.findViewById(R.id.tv_path);
		tv_path.setText(path);

		// These lookups go through the dialog rather than view. They work only because
		// setContentView has already attached the inflated layout.
		TextView first_tv_title = findViewById(R.id.first_tv_title);
		TextView first_tv_album = findViewById(R.id.first_tv_album);
		TextView first_tv_artist = findViewById(R.id.first_tv_artist);
		TextView first_tv_time = findViewById(R.id.first_tv_time);
		TextView first_tv_size = findViewById(R.id.first_tv_size);
		TextView first_tv_path = findViewById(R.id.first_tv_path);
		first_tv_title.setTextColor(textColor);
		first_tv_album.setTextColor(textColor);
		first_tv_artist.setTextColor(textColor);
		first_tv_time.setTextColor(textColor);
		first_tv_size.setTextColor(textColor);
		first_tv_path.setTextColor(textColor);
		tv_album.setTextColor(textColor);
		tv_artist.setTextColor(textColor);
		tv_time.setTextColor(textColor);
		tv_size.setTextColor(textColor);
		tv_path.setTextColor(textColor);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The dialog window spans the full display width in pixels.
		lp.width = d.widthPixels;
		dialogWindow.setAttributes(lp);
	}
	public void setCallback(MusicDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	private class MusicDetailClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.edit) {
				callback.onEdit();
			} else if (id == R.id.cancel) {
				callback.onCancel();
			}
		}
	}
	public interface MusicDetailCallback {
		void onEdit();
		void onCancel();
	}
}
