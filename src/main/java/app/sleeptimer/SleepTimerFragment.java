/*
 * Lets the user pick a sleep delay from a single-choice dialog and runs a countdown that stops
 * playback when it ends. The timer and its running flag are static, so one countdown outlives the
 * dialog, and getInstance hands out one shared fragment. Each tick writes the remaining time into
 * the settings screen's sleep timer summary when that preference exists. The chosen list index is
 * kept in PlayerSettings so that it is preselected while a countdown runs.
 */
package app.sleeptimer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;

import app.common.view.util.DensityUtils;

import fenvaro.music.player.fragment.setting.SettingFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import theme.compat.content.res.ResourceCompat;

import musicplayer.equalizer.bassboost.R;

public class SleepTimerFragment extends DialogFragment {

    private static SleepCountDown sTimer;
    /**
     * Set by onTick and cleared by onFinish or by choosing item 0; start does not set it.
     */
    private static boolean sTimerRunning;
    private PlayerSettings playerSettings;
    private static SleepTimerFragment sInstance;
    private int selectedIndex = 0;

    /**
     * With no countdown running, the dialog preselects item 0 whatever index is stored.
     */
    private void loadSelectedIndex() {
        if (sTimerRunning) {
            selectedIndex = playerSettings.getSleepTimerIndex();
        } else {
            selectedIndex = 0;
        }
    }

    public static SleepTimerFragment getInstance() {
        if (sInstance == null) {
            sInstance = new SleepTimerFragment();
        }
        return sInstance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        playerSettings = new PlayerSettings(getContext());
        loadSelectedIndex();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText(R.string.comfirms);
        builder.title(R.string.sleep_timer);
        builder.titleColor(AppContext.getColor(R.color.black));
        builder.backgroundColor(AppContext.getColor(R.color.white));
        builder.dividerColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.linkColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.itemsColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.widgetColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.neutralColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.buttonRippleColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.contentColor(AppContext.getColor(R.color.color_bbb));
        builder.negativeColor(ResourceCompat.getColorStateList(getContext(), R.color.colorAccent));
        builder.positiveColor(ResourceCompat.getColorStateList(getContext(), R.color.colorAccent));
        builder.negativeText(R.string.cancels);
        builder.itemsColor(ResourceCompat.getColor(getContext(), R.color.colorAccent));
        builder.items(R.array.m_sleep_timer);
        // The dialog stays open after a click until dismiss is called, so both handlers dismiss it
        // themselves.
        builder.autoDismiss(false);
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Item 0 cancels any countdown and restores the start tip in the summary.
                if (which == 0) {
                    if (sTimer != null) {
                        sTimer.cancel();
                        sTimer = null;
                        sTimerRunning = false;
                    }
                    if (SettingFragment.sleepTimerPreference != null) {
                        SettingFragment.sleepTimerPreference.setSummary(AppContext.getString(R.string.sleep_timer_start_tip));
                    }
                } else if (which > 0) {
                    if (sTimer == null) {
                        // Item n lasts n quarter hours: which 2 gives 15 * 60 * 1000 * 2 =
                        // 1,800,000 ms, with a tick once a second.
                        sTimer = new SleepCountDown(15 * 60 * 1000 * which, 1000);
                    }
                    // The current countdown is cancelled before a new one replaces it, so picking
                    // again restarts the timer instead of adding a second one.
                    sTimer.cancel();
                    sTimer = null;
                    sTimer = new SleepCountDown(15 * 60 * 1000 * which, 1000);
                    sTimer.start();
                }
                // Stored for every choice, including 0.
                playerSettings.setSleepTimerIndex(which);
                dialog.dismiss();
                return true;
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
        return builder.build();
    }


    static class SleepCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SleepCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the flag, stops playback only if something is playing, and resets the summary
            // to the start tip.
            sTimerRunning = false;
            Log.e("time", "倒计结束");
            if (PlayerController.isPlaying()) {
                PlayerController.stopPlayback(PlayerController.getPlayer(),PlayerController.getCurrentPosition());
            }
            if (SettingFragment.sleepTimerPreference != null) {
                SettingFragment.sleepTimerPreference.setSummary(AppContext.getString(R.string.sleep_timer_start_tip));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Marking the timer as running on each tick keeps loadSelectedIndex preselecting the
            // stored item.
            sTimerRunning = true;
            if (SettingFragment.sleepTimerPreference != null) {
                // Remaining time is passed in whole seconds, so 899,500 ms becomes 899.
                SettingFragment.sleepTimerPreference.setSummary(DensityUtils.formatTime((int) (millisUntilFinished / 1000)));
            }
            Log.e("time", "倒计时(" + millisUntilFinished / 1000 + ")...");
        }
    }
}
