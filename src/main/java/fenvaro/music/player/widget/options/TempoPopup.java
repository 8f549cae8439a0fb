/*
 * Shows a full-width popup with a seek bar that sets playback tempo, and a reset button. Moving
 * the bar sends each new value to PlayerController.setTempo, stores it as the custom tempo in
 * PlayerSettings and updates a speed-multiplier label. Releasing the bar writes effect settings
 * and sends broadcasts so other screens can refresh. showAt places the popup above an anchor and
 * then calls restoreProgress, which puts the saved tempo back on the bar.
 */
package fenvaro.music.player.widget.options;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fenvaro.music.player.base.BaseApplication;

import app.player.PlayerController;
import app.player.core.util.ImageLoader;
import app.util.PlayerSettings;

import java.math.BigDecimal;

import musicplayer.equalizer.bassboost.R;

public class TempoPopup extends PopupWindow {

    private final Context context;
    private SeekBar seekBar;
    private ImageView resetButton;
    private TextView tempoValue;
    Float sampleRate = 44100f;

    /**
     * Measured once in setup; showAt uses these sizes to place the popup above the anchor, shifted
     * left.
     */
    private int popupWidth;
    private int popupHeight;

    /**
     * Last value read from PlayerSettings in restoreProgress; a negative value selects the default
     * progress instead.
     */
    private int tempoProgress;

    public TempoPopup(Context context) {
        super(context);
        this.context = context;
        this.setup(context);
    }

    private void setup(Context context) {
        View layoutView = View.inflate(context, R.layout.tempo_dialog, null);
        setContentView(layoutView);

        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        popupHeight = layoutView.getMeasuredHeight();
        popupWidth = layoutView.getMeasuredWidth();

        // Set background
        setBackgroundDrawable(new ColorDrawable());
        // Set focusable, touchable and outside touchable
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Consuming ACTION_OUTSIDE here keeps touches outside the window from reaching the popup's
        // own outside-touch handling; all other events pass through because false is returned.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // Views must be looked up before bindListeners attaches listeners to them.
        findViews(context, layoutView);
        initExtras(context);
        bindListeners();

    }

    private void bindListeners() {

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.iv_reset){
                    resetTempo();
                }
            }
        });

    }

    private void findViews(Context context, View layoutView) {
        seekBar = layoutView.findViewById(R.id.seekbar);
        resetButton = layoutView.findViewById(R.id.iv_reset);
        tempoValue = layoutView.findViewById(R.id.tempo_val);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for programmatic progress changes as well as user drags, so restoreProgress
            // also pushes the tempo to the player.
            onTempoProgress(seekBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Runs once when the finger lifts, so the settings writes and broadcasts below happen
            // once per gesture rather than once per progress step; the timbre and tempo flags end
            // up true whatever was read first.
            boolean bTempoEnabled = PlayerSettings.getInstance(context).isTimbreEnabled();
            PlayerSettings.getInstance(context).setTimbreEnabled(bTempoEnabled);
            PlayerSettings.getInstance(context).setTimbreEnabled(true);
            PlayerSettings.getInstance(context).setTempoApplied(true);


            // Pitch, custom tempo and gain are written back with their current values, so each
            // setter runs again without changing the data.
            PlayerSettings.getInstance(context).setPitch(PlayerSettings.getInstance(context).getPitch());
            PlayerSettings.getInstance(context).setCustomTempo(PlayerSettings.getInstance(context).getCustomTempo());
            PlayerSettings.getInstance(context).setGain(PlayerSettings.getInstance(context).getGain());

            PlayerSettings.getInstance(context).setTimbreType(54);
            PlayerSettings.getInstance(context).setEffectTimbreType(54);

            // The sound effect id stored here and the id in the broadcast that follows are the
            // same Integer.MAX_VALUE.
            markTempoChanged(true);
            broadcastTempoChange();
            context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val"));
        }
    };


    /**
     * Only a true argument changes anything; it then stores Integer.MAX_VALUE as the sound effect
     * id.
     */
    private void markTempoChanged(boolean bTempoEnabled) {
        if (bTempoEnabled){
            PlayerSettings.getInstance(context).setSoundEffectId(Integer.MAX_VALUE);
        }
    }

    private void resetTempo() {

        // Stores progress 30 and a custom tempo of 0, then restoreProgress applies the stored
        // progress through PlayerController.restoreTempo, because 30 is not negative.
        PlayerSettings.getInstance(context).setTempoProgress(30);
        PlayerSettings.getInstance(context).setCustomTempo(0f);
        restoreProgress(context);

        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val"));

    }

    private void initExtras(Context context) {

    }

    private void broadcastTempoChange() {
        // Receivers get the same id that markTempoChanged saved, plus a flag asking them to
        // refresh.
        Intent intent = new Intent("musicplayer.equalizer.bassboost.sound_effect_notify_select");
        intent.putExtra("id", Integer.MAX_VALUE);
        intent.putExtra("needToRefresh", true);
        context.sendBroadcast(intent);
    }

    private void onTempoProgress(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Offset relative to the middle of the bar
        float amount = progress - (seekBar.getMax() / 2);

        PlayerController.setTempo(amount);
        PlayerSettings.getInstance(context).setCustomTempo(amount);

        updateTempoText(seekBar);
    }

    private void updateTempoText(SeekBar seekBar) {
        // The label is derived from progress alone: with a max of 100, progress 50 gives 1.0x and
        // progress 100 gives 2.0x.
        float offset = (float) seekBar.getProgress() * 2 / (float) seekBar.getMax();

        BigDecimal bd = new BigDecimal(offset);
        // Rounded half-up to one decimal place, so 0.06 becomes 0.1 and 1.25 becomes 1.3.
        offset = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        // Progress 0 would show 0.0x; any value at or below 0.1 is shown as 0.1x instead.
        if(offset <= 0.1f){
            offset = 0.1f;
        }

        tempoValue.setText(context.getResources().getString(R.string.tempo) + " : " + String.valueOf(offset) + "x");
    }

    /**
     * Drops the seek bar reference and clears the reset button through ImageLoader;
     * restoreProgress and showAt use seekBar, so call this only once the popup will not be shown
     * again.
     */
    public void release() {
        if (seekBar != null) {
            seekBar = null;
        }
        ImageLoader.clear(resetButton);
    }

    public void showAt(Context context, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        if(BaseApplication.hasNavigationBar && BaseApplication.isFullScreen){
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // x is the anchor's screen x minus half the measured popup width, and y is the anchor's
        // screen y minus the measured height, so the popup's bottom edge sits at the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);

        // Restoring after showing makes the bar and label match the saved tempo each time the
        // popup opens.
        restoreProgress(context);
    }

    public void restoreProgress(Context context) {

        tempoProgress = PlayerSettings.getInstance(context).getTempoProgress();
        // A stored progress of zero or more is handed with the bar to
        // PlayerController.restoreTempo; otherwise the default progress is set, which triggers
        // onTempoProgress when it differs from the current value.
        if(tempoProgress >= 0) {
            PlayerController.restoreTempo(context, seekBar);
        }else {
            int progress = PlayerSettings.getInstance(context).getDefaultTempoProgress();
            seekBar.setProgress(progress);
        }
    }
}
