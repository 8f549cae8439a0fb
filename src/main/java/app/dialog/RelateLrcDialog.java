/*
 * Shows a three-button prompt (confirm, cancel, delete) in caller-chosen colors and passes taps to
 * a RelateCallback. onCreate calls initViews, which inflates the layout, stores the text views in
 * fields, applies the colors, attaches a click handler to each button and widens the window to the
 * display width. All three buttons stay visible, so each callback method can be reached by a tap.
 * setCallback must be called before the first tap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import musicplayer.equalizer.bassboost.R;

public class RelateLrcDialog extends Dialog {

	private RelateCallback callback;
	private Context context;
	TextView confirmView, cancelView, deleteView, titleView, contentView;
	LinearLayout backgroundView;
	/**
	 * The Color.WHITE default never lasts, because the only constructor overwrites
	 * buttonTextColor.
	 */
	private int buttonTextColor = Color.WHITE, titleColor, backgroundColor;
	public RelateLrcDialog(Context context, int buttonTextColor, int titleColor, int backgroundColor, boolean useDialogStyle) {
		super(context, useDialogStyle ? R.style.dialog : 0);
		this.context = context;
		this.buttonTextColor = buttonTextColor;
		this.titleColor = titleColor;
		this.backgroundColor = backgroundColor;
	}

	public void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_relate_lrc_tip, null);
		setContentView(view);
		backgroundView = view.findViewById(R.id.relate_bg);
		// The background is set without any check, so a color of 0 makes it transparent instead of
		// keeping the layout's background.
		backgroundView.setBackgroundColor(backgroundColor);

		titleView = view.findViewById(R.id.title);
		contentView = view.findViewById(R.id.content);
		titleView.setTextColor(titleColor);
		// The content text uses the same color as the title.
		contentView.setTextColor(titleColor);

		confirmView = view.findViewById(R.id.comfirm);
		cancelView = view.findViewById(R.id.cancel);
		deleteView = view.findViewById(R.id.delete);
		confirmView.setTextColor(buttonTextColor);
		cancelView.setTextColor(buttonTextColor);
		deleteView.setTextColor(buttonTextColor);

		confirmView.setOnClickListener(new RelateClickHandler());
		cancelView.setOnClickListener(new RelateClickHandler());
		deleteView.setOnClickListener(new RelateClickHandler());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels;
		// The dialog window spans the full display width in pixels.
		dialogWindow.setAttributes(lp);
	}

	public void setCallback(RelateCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private class RelateClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any id other than the three buttons falls through with no call.
			int id = v.getId();
			if (id == R.id.comfirm) {
				callback.onConfirm();
			} else if (id == R.id.cancel) {
				callback.onCancel();
			} else if (id == R.id.delete) {
				callback.onDelete();
			}
		}
	}

	public interface RelateCallback {
		void onConfirm();
		void onDelete();
		void onCancel();
	}
}
