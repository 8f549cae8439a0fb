/*
 * Shows a confirmation prompt in caller-supplied colors and passes button taps to a
 * DeleteCallback. The constructor only stores the colors. onCreate calls initViews, which inflates
 * the layout, applies the colors, hides the delete button and stretches the window to the display
 * width. setCallback must be called before any button is tapped, because the shared click handler
 * calls the callback without checking it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import musicplayer.equalizer.bassboost.R;

public class DeleteLrcDialog extends Dialog {

	private DeleteCallback callback;
	private Context context;
	private LinearLayout backgroundView;
	private int buttonTextColor, titleColor, backgroundColor;
	public DeleteLrcDialog(Context context, int buttonTextColor, int titleColor, int backgroundColor, boolean useDialogStyle) {
		// R.style.dialog is used when useDialogStyle is true; otherwise theme 0 lets Dialog take
		// the context's default dialog theme.
		super(context, useDialogStyle ? R.style.dialog : 0);
		this.context = context;
		this.buttonTextColor = buttonTextColor;
		this.titleColor = titleColor;
		this.backgroundColor = backgroundColor;
	}

	public void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.delete_lrc_tip, null);
		setContentView(view);
		backgroundView = view.findViewById(R.id.bg_color);
		backgroundView.setBackgroundColor(backgroundColor);
		TextView confirmView = view.findViewById(R.id.comfirm);
		TextView cancelView = view.findViewById(R.id.cancel);
		TextView deleteView = view.findViewById(R.id.deletes);
		TextView titleView = view.findViewById(R.id.dl_title);
		TextView contentView = view.findViewById(R.id.dl_content);
		titleView.setTextColor(titleColor);
		contentView.setTextColor(titleColor);
		confirmView.setTextColor(buttonTextColor);
		cancelView.setTextColor(buttonTextColor);
		deleteView.setTextColor(buttonTextColor);
		// The delete button is hidden with GONE, so it takes no space and cannot be tapped.
		// onDelete therefore cannot be reached here, even though a listener is attached below.
		deleteView.setVisibility(View.GONE);

		confirmView.setOnClickListener(new DeleteClickHandler());
		cancelView.setOnClickListener(new DeleteClickHandler());
		deleteView.setOnClickListener(new DeleteClickHandler());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Makes the window as wide as the display, in pixels; the height keeps the window's
		// existing value.
		lp.width = d.widthPixels;
		dialogWindow.setAttributes(lp);
	}

	public void setCallback(DeleteCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private class DeleteClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the view id; a view with any other id causes no callback.
			int id = v.getId();
			if (id == R.id.comfirm) {
				callback.onConfirm();
			} else if (id == R.id.cancel) {
				callback.onCancel();
			} else if (id == R.id.deletes) {
				callback.onDelete();
			}
		}
	}

	public interface DeleteCallback {
		void onConfirm();

		void onDelete();

		void onCancel();
	}
}
