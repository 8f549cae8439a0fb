/*
 * Builds a general prompt with a title, a message and up to three buttons, and passes each tap to
 * a TipCallback. The short constructor sets only text and colors. It leaves the button labels null
 * and showFirstButton false, so button1 stays hidden and the layout's default labels remain. The
 * long constructor also supplies the labels and whether button1 is shown. onCreate calls
 * initViews, which applies all of this and widens the window to the display width. A callback must
 * be set before any visible button is tapped.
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

public class TipDialog extends Dialog {
    private TipCallback callback;
    private Context context;
    private int buttonTextColor, titleColor, backgroundColor;
    private String title, content, button1Text, button2Text, button3Text;
    private boolean showFirstButton;
    public TipDialog(Context context, String title, String content, int buttonTextColor, int titleColor, int backgroundColor,
                     boolean useDialogStyle) {
        // useDialogStyle selects the custom dialog style, otherwise the default theme is used
        super(context, useDialogStyle ? R.style.dialog : 0);
        this.context = context;
        this.title = title;
        this.content = content;
        this.buttonTextColor = buttonTextColor;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
    }
    /**
     * The label arguments come first, in button1 to button3 order, before title and content.
     */
    public TipDialog(Context context, String button1Text, String button2Text, String button3Text, String title,
                     String content, int buttonTextColor, int titleColor, int backgroundColor, boolean useDialogStyle,
                     boolean showFirstButton) {
        super(context, useDialogStyle ? R.style.dialog : 0);
        this.context = context;
        this.title = title;
        this.content = content;
        this.buttonTextColor = buttonTextColor;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
        this.showFirstButton = showFirstButton;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        this.button3Text = button3Text;
    }
    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_default_tip, null);
        setContentView(view);
        LinearLayout llBG = view.findViewById(R.id.dialog_bg);
        llBG.setBackgroundColor(backgroundColor);
        TextView btn3 = view.findViewById(R.id.button3);
        TextView btn2 = view.findViewById(R.id.button2);
        TextView btn1 = view.findViewById(R.id.button1);
        // A null or empty label is skipped. For example, passing "" as button2Text leaves that
        // button's layout label unchanged.
        if (button1Text != null && !button1Text.isEmpty())
            btn1.setText(button1Text);
        if (button2Text != null && !button2Text.isEmpty())
            btn2.setText(button2Text);
        if (button3Text != null && !button3Text.isEmpty())
            btn3.setText(button3Text);
        // Button1 is hidden with GONE, so it takes no space, and onButton1Click cannot be reached
        // until showFirstButton is true.
        if (!showFirstButton) {
            btn1.setVisibility(View.GONE);
        } else {
            btn1.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(title);
        TextView tvContent = view.findViewById(R.id.content);
        tvContent.setText(content);
        tvTitle.setTextColor(titleColor);
        // The message text uses the title color, while buttonTextColor applies only to the three
        // buttons.
        tvContent.setTextColor(titleColor);
        // A listener is attached even to a hidden button1, but a GONE view receives no taps.
        btn3.setOnClickListener(new TipClickHandler());
        btn2.setOnClickListener(new TipClickHandler());
        btn1.setOnClickListener(new TipClickHandler());
        btn3.setTextColor(buttonTextColor);
        btn2.setTextColor(buttonTextColor);
        btn1.setTextColor(buttonTextColor);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Makes the window as wide as the display, in pixels.
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }
    public void setCallback(TipCallback callback) {
        this.callback = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    private class TipClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatch goes by view id, so it does not matter which handler instance a button
            // holds; each button gets its own, but any one would work.
            int id = v.getId();
            if (id == R.id.button3) {
                callback.onButton3Click();
            } else if (id == R.id.button2) {
                callback.onButton2Click();
            } else if (id == R.id.button1) {
                callback.onButton1Click();
            }
        }
    }
    public interface TipCallback {
        void onButton3Click();
        void onButton2Click();
        void onButton1Click();
    }
}
