/*
 * Shows a ten-band equalizer page with two knobs and three switches, passing changes to
 * PlayerController and keeping the values in PlayerSettings. The layout is inflated in
 * onCreateView, but the widgets are looked up only after eqView's first layout pass, so the view
 * fields stay null until then. Band values move between three scales: bar progress, gain in dB
 * (progress * 0.3 - 15) and stored level (dB * 1000). Each manual change to a bar, knob or switch
 * clears the stored sound effect id, and onDestroy persists the bands, the preset index and the
 * knob degrees.
 */
package app.equalizer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.callback.PresetCallback;
import app.equalizer.core.callback.EqSwitchCallback;
import app.player.PlayerController;
import app.util.PlayerSettings;

import fenvaro.music.player.widget.ArcProgressView;
import fenvaro.music.player.widget.AutoMoveView;
import fenvaro.music.player.widget.CmEQView;
import fenvaro.music.player.widget.PullPopuList;
import fenvaro.music.player.widget.RotatView;
import fenvaro.music.player.widget.SwitchLayout;
import fenvaro.music.player.widget.VerticalSeekBar;

import musicplayer.equalizer.bassboost.R;

public class EqualizerPageFragment extends Fragment implements PresetCallback {
    private VerticalSeekBar bandBar1;
    private VerticalSeekBar bandBar2;
    private VerticalSeekBar bandBar3;
    private VerticalSeekBar bandBar4;
    private VerticalSeekBar bandBar5;
    private VerticalSeekBar bandBar6;
    private VerticalSeekBar bandBar7;
    private VerticalSeekBar bandBar8;
    private VerticalSeekBar bandBar9;
    private VerticalSeekBar bandBar10;
    private AutoMoveView bassLabel1;
    private AutoMoveView bassLabel2;
    private AutoMoveView bassLabel3;
    private AutoMoveView bassLabel4;
    private AutoMoveView bassLabel5;
    private AutoMoveView bassLabel6;
    private AutoMoveView bassLabel7;
    private AutoMoveView bassLabel8;
    private AutoMoveView bassLabel9;
    private AutoMoveView bassLabel10;
    private CmEQView eqView;
    private Vibrator vibrator;
    private PlayerSettings playerSettings;
    private AutoMoveView[] bassLabels;
    private PullPopuList presetPopup;
    private RotatView rotateKnob;
    private RotatView reverseKnob;
    private ArcProgressView rotateLevelArc;
    private ArcProgressView reverseLevelArc;
    private ArcProgressView rotateBgArc;
    private ArcProgressView reverseBgArc;
    private SwitchLayout equalizerSwitch;
    private SwitchLayout rotateSwitch;
    private SwitchLayout reverseSwitch;
    private VerticalSeekBar[] bandBars;
    /**
     * Becomes true when a touch starts on a bar, which makes that band's label follow the thumb.
     * Only applyPresetBands sets it back to false, so it stays true after the touch ends.
     */
    private boolean dragging = false;

    private View rootView;

    private void disableReverse() {
        playerSettings.setReverseDegree(reverseKnob.getDegree());
        PlayerController.disableReverse();
    }

    private void disableRotate() {
        playerSettings.setRotateDegree(rotateKnob.getDegree());
        PlayerController.disableRotate();
    }

    /**
     * One listener serves all three switches; each callback forwards to its own handler along with
     * whether the change was manual.
     */
    private final EqSwitchCallback eqSwitchListener = new EqSwitchCallback() {
        @Override
        public void onEqualizerSwitch(boolean on, boolean manual) {
            onPowerSwitched(on, manual);
        }

        @Override
        public void onRotateSwitch(boolean on, boolean manual) {
            onRotateSwitched(on, manual);
        }

        @Override
        public void onReverseSwitch(boolean on, boolean manual) {
            onReverseSwitched(on, manual);
        }
    };

    /**
     * Turning the equalizer off by hand first saves the bands, preset and knob degrees. Turning it
     * on hides the preset popup and pushes the popup's bandLevels through the bars to the player.
     * In both cases the bars and the pull view follow the switch, and only a manual change clears
     * the sound effect id.
     */
    private void onPowerSwitched(boolean on, boolean manual) {
        PlayerController.setEqualizerEnabled(on);
        playerSettings.setEqualizerEnabled(on);
        if (!on) {
            if (manual) {
                saveAll();
            }
        } else {
            if (presetPopup != null) {
                presetPopup.setPopupShown(false);
            }
            // The player takes the bars' levels, as EqualizerFragment's switch reloads its bands.
            applyPresetBands(presetPopup.bandLevels);
        }
        for (int i = 0; i < bandBars.length; i++) {
            bandBars[i].setEnabled(on);
        }
        presetPopup.setPullViewEnabled(on);
        cancelPreset(manual);
    }

    private void inflateView() {
        // The view is built without a parent; onCreateView returns it as the fragment's view.
        rootView = View.inflate(getActivity(), R.layout.fragment_eq, null);
        eqView = rootView.findViewById(R.id.cmEqView);
        // Widget lookup waits for eqView's first layout pass. The listener removes itself at once,
        // so initViews runs only one time per inflation.
        eqView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                eqView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initViews();
            }
        });
    }

    private void initViews() {
        equalizerSwitch = rootView.findViewById(R.id.equalizer_swicth);
        rotateSwitch = rootView.findViewById(R.id.switch_rotate);
        reverseSwitch = rootView.findViewById(R.id.switch_reverse);
        bandBar1 = rootView.findViewById(R.id.bar1);
        bandBar2 = rootView.findViewById(R.id.bar2);
        bandBar3 = rootView.findViewById(R.id.bar3);
        bandBar4 = rootView.findViewById(R.id.bar4);
        bandBar5 = rootView.findViewById(R.id.bar5);
        bandBar6 = rootView.findViewById(R.id.bar6);
        bandBar7 = rootView.findViewById(R.id.bar7);
        bandBar8 = rootView.findViewById(R.id.bar8);
        bandBar9 = rootView.findViewById(R.id.bar9);
        bandBar10 = rootView.findViewById(R.id.bar10);
        bassLabel1 = rootView.findViewById(R.id.follow_txtbass_1);
        bassLabel2 = rootView.findViewById(R.id.follow_txtbass_2);
        bassLabel3 = rootView.findViewById(R.id.follow_txtbass_3);
        bassLabel4 = rootView.findViewById(R.id.follow_txtbass_4);
        bassLabel5 = rootView.findViewById(R.id.follow_txtbass_5);
        bassLabel6 = rootView.findViewById(R.id.follow_txtbass_6);
        bassLabel7 = rootView.findViewById(R.id.follow_txtbass_7);
        bassLabel8 = rootView.findViewById(R.id.follow_txtbass_8);
        bassLabel9 = rootView.findViewById(R.id.follow_txtbass_9);
        bassLabel10 = rootView.findViewById(R.id.follow_txtbass_10);
        // Both arrays are index-aligned with band numbers 0 to 9, which setBand, applyPresetBands
        // and the bar listeners rely on.
        bassLabels = new AutoMoveView[]{bassLabel1, bassLabel2, bassLabel3, bassLabel4, bassLabel5, bassLabel6, bassLabel7,
                bassLabel8, bassLabel9, bassLabel10};
        rotateKnob = rootView.findViewById(R.id.rv_rotate);
        reverseKnob = rootView.findViewById(R.id.rv_reverse);
        reverseLevelArc = rootView.findViewById(R.id.ac_reverse_level);
        rotateLevelArc = rootView.findViewById(R.id.ac_rotate_level);
        rotateBgArc = rootView.findViewById(R.id.ac_rotate_bg);
        reverseBgArc = rootView.findViewById(R.id.ac_reverse_bg);
        bandBars = new VerticalSeekBar[]{bandBar1, bandBar2, bandBar3, bandBar4, bandBar5, bandBar6, bandBar7, bandBar8
                , bandBar9, bandBar10};
        presetPopup = rootView.findViewById(R.id.pullPopulist);
        presetPopup.setPresetCallBack(this);
        equalizerSwitch.setOnEqSwitchCallBack(eqSwitchListener);
        rotateSwitch.setOnEqSwitchCallBack(eqSwitchListener);
        reverseSwitch.setOnEqSwitchCallBack(eqSwitchListener);
        // Presets load only after this fragment is registered as their callback. The saved state
        // is restored before the bar and knob listeners are bound, so any progress or degree set
        // during the restore reaches no listener.
        presetPopup.initPresets();
        initVibrator();
        initState();
        bindKnobListeners();
    }

    private void applyReverseLevel(float degree) {
        // Maps the knob degree to a step from 0 to 20, with 332 degrees as step 20: degree 166
        // gives step 10, and degree 60 gives 3.6, which is truncated to 3.
        int v = (int) (degree * 20.0F / 332);
        double db;
        // Steps of 3 or less count as off at -96 dB; step 10 gives 20 * log10(0.5), about -6.
        if (v > 3) {
            // Step 20 gives 20 * log10(1) = 0 dB, the highest level.
            db = 20.0 * Math.log10(v / 20.0);
        } else {
            db = -96.0;
        }
        PlayerController.setReverseLevel((float) db, true);
    }

    private void applyRotateLevel(float degree) {
        // Scales the degree so that 332 degrees gives 1.0; degree 166 gives 0.5.
        float v = degree * 100.0F / 332 * 0.01F;
        PlayerController.setRotateLevel(v, true);
    }

    /**
     * Only a user-made change sets the stored sound effect id to -1; programmatic changes leave it
     * as it is.
     */
    private void cancelPreset(boolean fromUser) {
        if (fromUser) {
            playerSettings.setSoundEffectId(-1);
        }
    }

    /**
     * Only manual changes take effect here. initRotateSwitch applies the stored state itself
     * through setRotateEnabled before it checks the switch.
     */
    private void onRotateSwitched(boolean on, boolean save) {
        if (save) {
            setRotateEnabled(on);
            cancelPreset(save);
        }

    }

    /**
     * As with rotate, only a manual change is applied and clears the preset.
     */
    private void onReverseSwitched(boolean on, boolean save) {
        if (save) {
            setReverseEnabled(on);
            cancelPreset(save);
        }
    }

    private void reservedHook() {

    }

    private void savePreset() {
        // Bar levels are written only when the popup shows Custom, and presetIndex then becomes
        // -1; in every case the current preset index is saved.
        String presetName = presetPopup.presetText.getText().toString().trim();
        if (presetName.equals("Custom")) {
            presetPopup.presetIndex = -1;
            // Progress 50 gives 0 dB and a stored 0, progress 80 gives 9 dB and 9000, and progress
            // 0 gives -15 dB and -15000.
            float v = bandBar1.getProgress() * 0.3F - 15;
            playerSettings.setBand1Level(v * 1000);
            playerSettings.setBand2Level((bandBar2.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand3Level((bandBar3.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand4Level((bandBar4.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand5Level((bandBar5.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand6Level((bandBar6.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand7Level((bandBar7.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand8Level((bandBar8.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand9Level((bandBar9.getProgress() * 0.3F - 15) * 1000);
            playerSettings.setBand10Level((bandBar10.getProgress() * 0.3F - 15) * 1000);
            Log.e("eq", "save");
        }
        playerSettings.setPresetIndex(presetPopup.presetIndex);
    }

    /**
     * Called on a manual power-off and from onDestroy.
     */
    private void saveAll() {
        savePreset();
        saveKnobValues();
    }

    private void saveKnobValues() {
        playerSettings.saveRotateDegree(rotateKnob.getDegree());
        playerSettings.saveReverseDegree(reverseKnob.getDegree());
    }

    /**
     * Pushes an array in the stored scale, which needs at least ten entries, to the bars, the
     * player and eqView, then commits once after all bands are set. It has no effect before
     * initViews has built bandBars.
     */
    private void applyPresetBands(float[] bands) {
        // Cleared so that the setProgress calls below do not make the labels follow the thumbs.
        dragging = false;
        if (bandBars != null) {
            for (int i = 0; i < bandBars.length; i++) {
                // Inverse of the stored scale, rounded: -6000 gives (-6 + 15) / 0.3 = 30, and
                // 15000 gives 100.
                int progress = Math.round((bands[i] / 1000f + 15) / 0.3f);
                bandBars[i].setProgress(progress);
                // With save false, refreshPreset is not called. While the switch is off, setBand
                // does nothing, so only the bars and eqView move.
                setBand(progress, i, false);
                eqView.setBandValue(i + 1, progress);
            }
            PlayerController.commitBands();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PlayerSettings must exist before inflation, because initViews reads it once layout is
        // done.
        playerSettings = new PlayerSettings(getActivity());
        inflateView();
        return rootView;
    }

    private void initVibrator() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void initKnobs() {
        // Background arcs are drawn as a full circle, and the knob and level arc positions are
        // restored from the stored degrees.
        rotateBgArc.setDegree(360);
        reverseBgArc.setDegree(360);
        rotateKnob.setArc(50);
        reverseKnob.setArc(50);
        rotateKnob.setDegree(playerSettings.getRotateDegree());
        reverseKnob.setDegree(playerSettings.getReverseDegree());
        rotateLevelArc.setDegree(playerSettings.getRotateDegree());
        reverseLevelArc.setDegree(playerSettings.getReverseDegree());
    }

    private void initEqSwitch() {
        boolean on = playerSettings.isEqualizerEnabled();
        equalizerSwitch.setChecked(on, false);
    }

    /**
     * Does nothing while the equalizer switch is off. Otherwise it sends the gain in dB, stores
     * the gain times 1000 in the popup's bandLevels and sends that level as well: progress 60
     * gives 3 dB and 3000. With save true, the popup's refreshPreset is called.
     */
    private void setBand(int rawProgress, int band, boolean save) {
        if (equalizerSwitch != null && equalizerSwitch.isChecked()) {
            float progress = rawProgress * 0.3F - 15;
            PlayerController.setBandGain(band, progress);
            presetPopup.bandLevels[band] = progress * 1000;
            PlayerController.setBandLevel(band, presetPopup.bandLevels[band]);
            if (save) {
                presetPopup.refreshPreset();
            }
        }
    }

    private void initReverseSwitch() {
        boolean on = playerSettings.isReverseEnabled();
        // The stored state is applied to the knob, the arc and the player before the switch is
        // checked.
        setReverseEnabled(on);
        reverseSwitch.setChecked(on, false);
    }

    private void setReverseEnabled(boolean on) {
        reverseLevelArc.setEnabled(on);
        reverseKnob.setEnabled(on);
        playerSettings.setReverseEnabled(on);
        if (on) {
            applyReverseLevel(playerSettings.getSavedReverseDegree());
        } else {
            disableReverse();
        }
    }

    private void initRotateSwitch() {
        boolean on = playerSettings.isRotateEnabled();
        setRotateEnabled(on);
        rotateSwitch.setChecked(on, false);
    }

    private void setRotateEnabled(boolean on) {
        rotateLevelArc.setEnabled(on);
        rotateKnob.setEnabled(on);
        playerSettings.setRotateEnabled(on);
        if (on) {
            applyRotateLevel(playerSettings.getSavedRotateDegree());
        } else {
            disableRotate();
        }
    }

    private void vibrate() {
        if (playerSettings.isVibrateEnabled()) {
            // Pattern {0, 5} means no delay, then 5 ms on; repeat index -1 plays it only once.
            vibrator.vibrate(new long[]{0, 5}, -1);
        }
    }

    /**
     * onDegreeChanged only moves the level arc and buzzes, while onValueChanged applies the level,
     * stores the degree and clears the preset.
     */
    private final RotatView.OnChangeListener reverseListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float degree) {
            applyReverseLevel(degree);
            // 保存旋转角度
            playerSettings.setReverseDegree(reverseKnob.getDegree());
            cancelPreset(true);
        }

        @Override
        public void onDegreeChanged(float degree) {
            reverseLevelArc.setDegree(degree);
            vibrate();
        }
    };

    /**
     * Same split as reverseListener, applied to the rotate level.
     */
    private final RotatView.OnChangeListener rotateListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float degree) {
            applyRotateLevel(degree);
            playerSettings.setRotateDegree(rotateKnob.getDegree());
            cancelPreset(true);
        }

        @Override
        public void onDegreeChanged(float degree) {
            rotateLevelArc.setDegree(degree);
            vibrate();
        }
    };

    private void bindBandListeners() {
        for (int i = 0; i < bandBars.length; i++) {
            final int band = i;
            bandBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // eqView numbers its bands from 1, so band index i is sent as i + 1.
                    eqView.setBandValue(band + 1, progress);
                    // Labels follow only after a touch has started on a bar, not while
                    // applyPresetBands moves the bars.
                    if (dragging) {
                        bassLabels[band].follow(bandBars[band], true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching a bar clears the preset even while the equalizer switch is off.
                    dragging = true;
                    cancelPreset(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // With the switch off, the new level is neither applied nor committed, and
                    // stopFollow is not called.
                    if (equalizerSwitch.isChecked()) {
                        setBand(seekBar.getProgress(), band, true);
                        PlayerController.commitBands();
                        bassLabels[band].stopFollow();
                    }
                }
            });
        }
    }

    private void bindKnobListeners() {
        // Bar listeners are bound here too, after initState has restored the saved state.
        bindBandListeners();
        rotateKnob.setOnChangeListener(rotateListener);
        reverseKnob.setOnChangeListener(reverseListener);

    }

    private void setSwitchTypes() {
        // Each switch gets its own type number before initState restores the switches.
        equalizerSwitch.setType(1);
        rotateSwitch.setType(2);
        reverseSwitch.setType(3);
    }

    private void initState() {
        setSwitchTypes();
        reservedHook();
        initKnobs();
        initReverseSwitch();
        initRotateSwitch();
        initEqSwitch();
    }

    @Override
    public void onPresetSelected(int presetIndex, float[] levels) {
        // seekbar
        applyPresetBands(levels);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        saveAll();
    }

    @Override
    public void onBandsChanged(float[] levels) {
        applyPresetBands(levels);
    }
}
