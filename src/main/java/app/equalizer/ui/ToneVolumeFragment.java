/*
 * Builds a screen of twelve timbre buttons, two seek bars for tempo and sample rate, and three
 * rotary dials for balance, gain and pitch, each group gated by an on/off switch, and forwards
 * changes to PlayerController while saving them in PlayerSettings. onCreateView fills the view
 * fields first, then types the buttons and reads settings, restores dials, bars and switches, and
 * only then attaches listeners. Timbre ids are shared between button types,
 * PlayerController.selectTimbre and PlayerSettings, and effectListener maps an id back to a
 * pressed button. Dial angles become values through a 332-degree travel cut into 100 steps, which
 * initValues inverts when restoring. Timbre and pitch edits clear the stored preset id to -1.
 */
package app.equalizer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fenvaro.music.player.widget.ArcProgressView;
import fenvaro.music.player.widget.PressButton;
import fenvaro.music.player.widget.RotatView;
import fenvaro.music.player.widget.SwitchLayout;

import app.equalizer.core.callback.EffectSelectCallback;
import app.equalizer.core.callback.EqSwitchCallback;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;
import musicplayer.equalizer.bassboost.R;

/**
 * Its fields are view references filled by bindViews, plus the settings object and a few numbers
 * computed in initSettings.
 */
public class ToneVolumeFragment extends Fragment {
    private View rootView;
    private SeekBar tempoSeekBar;
    private TextView tempoValue;
    private SeekBar simpleRateSeekBar;
    private PressButton rudeButton;
    private PressButton amiableButton;
    private RotatView volumeRotat;
    private PressButton resonantButton;
    private PressButton expressButton;
    private RotatView pitchRotat;
    private ArcProgressView volumeLevel;
    private Vibrator vibrator;
    private PressButton crispButton;
    private PressButton tallButton;
    private RotatView balanceRotat;
    private ArcProgressView pitchBg;
    private SwitchLayout effectSwitch;
    private ArcProgressView pitchLevel;
    private SwitchLayout balanceSwitch;
    private ArcProgressView balanceBg;
    private SwitchLayout volumeSwitch;
    private PressButton brightButton;
    private ArcProgressView ac_balance_level;
    private ArcProgressView volumeBg;
    private PressButton coloraturaButton;
    private PressButton strongButton;
    /**
     * Filled by setupButtonTypes; setTimbreEnabled and effectListener loop over it, so a new
     * button has to go here as well as into bindTimbreButtons and the click dispatch in
     * bindListeners.
     */
    private PressButton[] timbreButtons;
    private PressButton aboundButton;
    private PressButton solidButton;
    private PressButton steadyButton;
    private SwitchLayout pitchSwitch;
    private TextView simpleRateValue;
    /**
     * Added to seek bar progress to form the sample rate sent to the player; initSettings
     * recomputes it from sampleRate, so a change to sampleRate only takes effect through that
     * call.
     */
    int simpleRateOffset = (int) (44100.0f * 0.7f);
    private ArcProgressView ac_volume_level;
    private ArcProgressView ac_pitch_level;

    /**
     * Created in initSettings, which runs before any listener is attached, so every handler below
     * can use it.
     */
    private PlayerSettings settings;
    Float sampleRate = 44100.0f;
    /**
     * Overwritten in initSettings with the stored timbre type and not updated after that, even
     * when effectListener stores a new type. No button has type 38, so while it holds 38 a
     * non-user timbre toggle leaves every button released.
     */
    private int defaultTimbre = 38;

    private void initSettings() {
        // Must run after bindViews, because setupButtonTypes calls setType on the buttons
        // bindViews finds; called earlier, those fields would still be null.
        settings = new PlayerSettings(getActivity());
        simpleRateOffset = (int) (sampleRate * 0.7f);
        defaultTimbre = settings.getTimbreType();
        setupButtonTypes();
    }

    /**
     * Each button's type is the id passed to PlayerController.selectTimbre by its click handler.
     * effectListener and setTimbreEnabled find the pressed button by matching getType() against
     * that id.
     */
    private void setupButtonTypes() {
        rudeButton.setType(24);
        solidButton.setType(25);
        aboundButton.setType(32);
        strongButton.setType(33);
        steadyButton.setType(34);
        resonantButton.setType(35);
        amiableButton.setType(39);
        tallButton.setType(40);
        coloraturaButton.setType(41);
        crispButton.setType(48);
        brightButton.setType(49);
        expressButton.setType(51);
        // The index order only sets iteration order; every lookup matches on getType(), not on
        // position.
        PressButton[] pressButtons = new PressButton[12];
        pressButtons[0] = rudeButton;
        pressButtons[1] = solidButton;
        pressButtons[2] = aboundButton;
        pressButtons[3] = strongButton;
        pressButtons[4] = steadyButton;
        pressButtons[5] = resonantButton;
        pressButtons[6] = amiableButton;
        pressButtons[7] = tallButton;
        pressButtons[8] = coloraturaButton;
        pressButtons[9] = crispButton;
        pressButtons[10] = brightButton;
        pressButtons[11] = expressButton;
        timbreButtons = pressButtons;
    }

    private void bindViews() {
        // Inflated with no parent; onCreateView returns this view, so the LayoutInflater and
        // container it receives are not used.
        rootView = View.inflate(getActivity(), R.layout.fragment_tonevol, null);
        balanceBg = (ArcProgressView) rootView.findViewById(R.id.ac_balance_bg);
        volumeBg = (ArcProgressView) rootView.findViewById(R.id.ac_volume_bg);
        pitchBg = (ArcProgressView) rootView.findViewById(R.id.ac_pitch_bg);
        balanceRotat = (RotatView) rootView.findViewById(R.id.rv_balance);
        volumeRotat = (RotatView) rootView.findViewById(R.id.rv_volume);
        pitchRotat = (RotatView) rootView.findViewById(R.id.rv_pitch);
        tempoSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_tempo);
        simpleRateSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_simpelerate);
        ac_balance_level = (ArcProgressView) rootView.findViewById(R.id.ac_balance_level);
        ac_volume_level = (ArcProgressView) rootView.findViewById(R.id.ac_volume_level);
        ac_pitch_level = (ArcProgressView) rootView.findViewById(R.id.ac_pitch_level);
        balanceSwitch = (SwitchLayout) rootView.findViewById(R.id.balance_switch);
        volumeSwitch = (SwitchLayout) rootView.findViewById(R.id.volume_switch);
        pitchSwitch = (SwitchLayout) rootView.findViewById(R.id.pitch_switch);
        tempoValue = (TextView) rootView.findViewById(R.id.tempo_value);
        simpleRateValue = (TextView) rootView.findViewById(R.id.simpelerate_value);
        bindTimbreButtons();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void bindTimbreButtons() {
        rudeButton = (PressButton) rootView.findViewById(R.id.timbre_rude);
        solidButton = (PressButton) rootView.findViewById(R.id.timbre_solid);
        aboundButton = (PressButton) rootView.findViewById(R.id.timbre_abound);
        strongButton = (PressButton) rootView.findViewById(R.id.timbre_strong);
        steadyButton = (PressButton) rootView.findViewById(R.id.timbre_steady);
        resonantButton = (PressButton) rootView.findViewById(R.id.timbre_resonant);
        amiableButton = (PressButton) rootView.findViewById(R.id.timbre_amiable);
        tallButton = (PressButton) rootView.findViewById(R.id.timbre_tall);
        coloraturaButton = (PressButton) rootView.findViewById(R.id.timbre_coloratura);
        crispButton = (PressButton) rootView.findViewById(R.id.timbre_crisp);
        brightButton = (PressButton) rootView.findViewById(R.id.timbre_bright);
        expressButton = (PressButton) rootView.findViewById(R.id.timbre_express);
        effectSwitch = (SwitchLayout) rootView.findViewById(R.id.effect_switch);
        // Each of the four switches gets its own type number from 4 to 7; eqSwitchCallback has a
        // separate method for each switch.
        effectSwitch.setType(4);
        balanceSwitch = (SwitchLayout) rootView.findViewById(R.id.balance_switch);
        balanceSwitch.setType(5);
        volumeSwitch = (SwitchLayout) rootView.findViewById(R.id.volume_switch);
        volumeSwitch.setType(6);
        pitchSwitch = (SwitchLayout) rootView.findViewById(R.id.pitch_switch);
        pitchSwitch.setType(7);
    }

    /**
     * -1 in getSoundEffectId/setSoundEffectId means no preset. initValues then restores the seek
     * bars from their stored progress rather than through PlayerController.applyTimbreToSeekBars.
     */
    private void cancelPreset(boolean fromUser) {
        if (fromUser) {
            settings.setSoundEffectId(-1);
        }
    }

    /**
     * originPress true (a user toggle) keeps the current press states and only updates the
     * press-enable flag of buttons already pressed. False (a restore) presses the button whose
     * type equals defaultTimbre and resets the others through setPressState(false, enabled).
     */
    private void setTimbreEnabled(boolean enabled, boolean originPress) {
        tempoSeekBar.setEnabled(enabled);
        simpleRateSeekBar.setEnabled(enabled);
        for (int i = 0; i < timbreButtons.length; i++) {
            timbreButtons[i].setEnabled(enabled);
            // Text colour follows the switch state, and is updated for every button, pressed or
            // not.
            timbreButtons[i].setPressTextColor(AppContext.getColor(enabled ? R.color.half_white : R.color.gray_light));
            if (originPress) {
                if (timbreButtons[i].isPress()) {
                    timbreButtons[i].setPressEnable(enabled);
                }
            } else if (timbreButtons[i].getType() == defaultTimbre) {
                timbreButtons[i].setPress(true);
                timbreButtons[i].setPressEnable(enabled);
            } else {
                timbreButtons[i].setPressState(false, enabled);
            }
        }
    }

    /**
     * Enabling resends the stored balance. Disabling first saves the dial's current value, then
     * sends neutral 0, so the dial position is kept for a later enable.
     */
    private void setBalanceEnabled(boolean enabled) {
        balanceRotat.setEnabled(enabled);
        ac_balance_level.setEnabled(enabled);
        settings.setBalanceEnabled(enabled);
        if (enabled) {
            PlayerController.setBalance(settings.getBalance());
            return;
        }
        // Same conversion as balanceChangeListener: degree 166 gives 50 steps and 50 * 0.02 - 1 =
        // 0.0, degree 332 gives 1.0 and degree 0 gives -1.0.
        int rotDegree = (int) ((balanceRotat.getDegree() * 100.0f) / 332.0f);
        settings.setBalance((rotDegree * 0.02f) - 1.0f);
        PlayerController.setBalance(0.0f);
    }

    private void setVolumeEnabled(boolean enabled) {
        volumeRotat.setEnabled(enabled);
        ac_volume_level.setEnabled(enabled);
        settings.setGainEnabled(enabled);
        if (enabled) {
            PlayerController.setGain(settings.getGain());
            return;
        }
        // Degree 166 gives 50 steps and a gain of 0.5; the range is 0 to 1 in 0.01 steps, and the
        // player gets 0 while the switch is off.
        int rotDegree = (int) ((volumeRotat.getDegree() * 100.0f) / 332.0f);
        settings.setGain(rotDegree / 100.0f);
        PlayerController.setGain(0.0f);
    }

    private void setPitchEnabled(boolean enabled, boolean fromUser) {
        // Runs before the enable check, so a user toggle clears the preset whether pitch is
        // switched on or off.
        cancelPreset(fromUser);
        pitchRotat.setEnabled(enabled);
        ac_pitch_level.setEnabled(enabled);
        settings.setPitchEnabled(enabled);
        if (enabled) {
            PlayerController.setPitch(settings.getPitch());
            return;
        }
        // Same 0.02 steps as balance, times 10 and truncated to int: degree 0 gives -10, 166 gives
        // 0 and 332 gives 10.
        int rotDegree = (int) (((((int) ((pitchRotat.getDegree() * 100.0f) / 332.0f)) * 0.02f) - 1.0f) * 10.0f);
        settings.setPitch(rotDegree);
        PlayerController.setPitch(0.0f);
    }

    private void updateTempoText(SeekBar seekBar, boolean enabled) {
        // Shows a 0 to 15 scale with integer division: with a max of 100, progress 50 shows 7.
        tempoValue.setText(String.valueOf((seekBar.getProgress() * 15) / seekBar.getMax()));
        tempoValue.setTextColor(AppContext.getColor(enabled ? R.color.white : R.color.gray_light));
    }

    private void updateSimpleRateText(SeekBar seekBar, boolean enabled) {
        // Same 0 to 15 display scale as the tempo label.
        simpleRateValue.setText(String.valueOf((seekBar.getProgress() * 15) / seekBar.getMax()));
        simpleRateValue.setTextColor(AppContext.getColor(enabled ? R.color.white : R.color.gray_light));
    }

    private void onTempoChanged(SeekBar seekBar, boolean enabled) {
        // Centres progress on zero; max / 2 is integer division, so with a max of 100 progress 30
        // sends -20 and the midpoint sends 0.
        float progress = seekBar.getProgress() - (seekBar.getMax() / 2);
        PlayerController.setTempo(progress);
        // onTimbreSwitch resends this stored value when the custom timbre 54 is switched back on.
        settings.setCustomTempo(progress);
        updateTempoText(seekBar, enabled);
    }

    private void onSimpleRateChanged(SeekBar seekBar, boolean enabled) {
        // Offset by simpleRateOffset, so progress 0 sends 30870 when sampleRate is 44100.
        float base = seekBar.getProgress() + simpleRateOffset;
        PlayerController.setSampleRate(base);
        // Stored as the custom sample rate that onTimbreSwitch resends when the custom timbre is
        // reopened.
        settings.setCustomSampleRate(base);
        updateSimpleRateText(seekBar, enabled);
    }

    private void initArcDefaults() {
    }

    private void initLevelDefaults() {
    }

    private void vibrateIfEnabled() {
        if (settings.isVibrateEnabled()) {
            // Pattern {0, 5} starts at once and vibrates for 5 ms; repeat index -1 plays it a
            // single time.
            vibrator.vibrate(new long[]{0, 5}, -1);
        }
    }

    private void initValues() {
        initArcDefaults();
        initLevelDefaults();
        // Background arcs are drawn as full rings, whatever the settings hold.
        balanceBg.setDegree(360.0f);
        volumeBg.setDegree(360.0f);
        pitchBg.setDegree(360.0f);
        balanceRotat.setArc(28);
        volumeRotat.setArc(28);
        pitchRotat.setArc(28);
        // Inverse of the listener mappings: balance 0.0 gives (0 + 1) / 0.02 = 50 steps and 50 /
        // 100 * 332 = 166 degrees; gain 0.5 and pitch 0 land on 166 as well.
        balanceRotat.setDegree((((settings.getBalance() + 1.0f) / 0.02f) / 100.0f) * 332.0f);
        volumeRotat.setDegree(((settings.getGain() * 100.0f) / 100.0f) * 332.0f);
        pitchRotat.setDegree(((((settings.getPitch() / 10.0f) + 1.0f) / 0.02f) * 332.0f) / 100.0f);
        // Level arcs get the same degree as their dials, so the filled arc matches the knob before
        // any drag.
        ac_balance_level.setDegree((((settings.getBalance() + 1.0f) / 0.02f) / 100.0f) * 332.0f);
        ac_volume_level.setDegree(((settings.getGain() * 100.0f) / 100.0f) * 332.0f);
        ac_pitch_level.setDegree(((((settings.getPitch() / 10.0f) + 1.0f) / 0.02f) * 332.0f) / 100.0f);
        // With no preset (-1), the seek bars take their saved progress. Otherwise
        // PlayerController.applyTimbreToSeekBars sets them from settings.
        int presetId = settings.getSoundEffectId();
        if (presetId == -1) {
            int tempo = settings.getTempoProgress();
            int rate = settings.getSampleRateProgress();
            // No listener is attached yet, so these setProgress calls do not push tempo or rate to
            // PlayerController.
            tempoSeekBar.setProgress(tempo);
            simpleRateSeekBar.setProgress(rate);
        } else {
            PlayerController.applyTimbreToSeekBars(settings, tempoSeekBar, simpleRateSeekBar);
        }
        initSwitches();
    }

    private void initSwitches() {
        // The timbre switch state also sets the text colour of both value labels.
        boolean enabled = settings.isTimbreEnabled();
        updateTempoText(tempoSeekBar, enabled);
        updateSimpleRateText(simpleRateSeekBar, enabled);
        // The callback is registered before setChecked, so eqSwitchCallback can see the restored
        // state if setChecked reports it.
        effectSwitch.setOnEqSwitchCallBack(eqSwitchCallback);
        effectSwitch.setChecked(enabled, false);
        boolean balance = settings.isBalanceEnabled();
        // Dials are enabled straight from settings here; the set*Enabled methods only run when a
        // switch reports through the callback.
        balanceRotat.setEnabled(balance);
        balanceSwitch.setOnEqSwitchCallBack(eqSwitchCallback);
        balanceSwitch.setChecked(balance, false);
        boolean volume = settings.isGainEnabled();
        volumeRotat.setEnabled(volume);
        volumeSwitch.setOnEqSwitchCallBack(eqSwitchCallback);
        volumeSwitch.setChecked(volume, false);
        boolean pitch = settings.isPitchEnabled();
        pitchRotat.setEnabled(pitch);
        pitchSwitch.setOnEqSwitchCallBack(eqSwitchCallback);
        pitchSwitch.setChecked(pitch, false);
    }

    EqSwitchCallback eqSwitchCallback = new EqSwitchCallback() {
        // Controls and the timbre flag update for any caller; the player and the stored custom
        // values change only when fromUser is true.
        public void onTimbreSwitch(boolean open, boolean fromUser) {
            setTimbreEnabled(open, fromUser);
            updateTempoText(tempoSeekBar, open);
            updateSimpleRateText(simpleRateSeekBar, open);
            settings.setTimbreEnabled(open);
            if (fromUser) {
                int timbreType = settings.getTimbreType();
                // 54 is the id the seek bar listeners select on touch, so it marks hand-set tempo
                // and rate rather than a button preset.
                boolean custom = timbreType == 54;
                if (open) {
                    if (!custom) {
                        // The callback is null because setTimbreEnabled above has already set the
                        // button press states.
                        PlayerController.selectTimbre(timbreType, null, true);
                    } else {
                        // The custom timbre is restored by resending the values saved when it was
                        // last switched off or dragged.
                        PlayerController.setTempo(settings.getCustomTempo());
                        PlayerController.setSampleRate(settings.getCustomSampleRate());
                    }
                } else {
                    // Switching off sends timbre 38, the same id defaultTimbre starts with.
                    PlayerController.selectTimbre(38, null, true);
                    if (custom) {
                        // Uses the same formulas as onTempoChanged and onSimpleRateChanged, so
                        // switching on again restores these positions through the custom branch
                        // above.
                        float tempo = (float) (tempoSeekBar.getProgress() - (tempoSeekBar.getMax() / 2));
                        float simpleRate = simpleRateSeekBar.getProgress() + simpleRateOffset;
                        settings.setCustomTempo(tempo);
                        settings.setCustomSampleRate(simpleRate);
                    }
                }
                // Inside the fromUser block, so the argument is always true here.
                cancelPreset(fromUser);
            }
        }

        public void onBalanceSwitch(boolean open, boolean fromUser) {
            // fromUser is ignored for balance and gain; neither clears the preset.
            setBalanceEnabled(open);
        }

        public void onGainSwitch(boolean open, boolean fromUser) {
            setVolumeEnabled(open);
        }

        public void onPitchSwitch(boolean open, boolean fromUser) {
            setPitchEnabled(open, fromUser);
        }
    };

    // The dials travel 332 degrees, mapped onto 100 steps
    private final RotatView.OnChangeListener balanceChangeListener = new RotatView.OnChangeListener() {
        public void onValueChanged(float degree) {
            // Truncating to int snaps to 100 steps of 0.02: degree 83 gives 25 steps and 25 * 0.02
            // - 1 = -0.5.
            float data = (((int) ((100.0f * degree) / 332.0f)) * 0.02f) - 1.0f;
            PlayerController.setBalance(data);
            settings.setBalance(data);
        }

        public void onDegreeChanged(float degree) {
            // Only the level arc and the vibration react to degree changes; the player is updated
            // in onValueChanged.
            ac_balance_level.setDegree(degree);
            vibrateIfEnabled();
        }
    };
    private final RotatView.OnChangeListener volumeChangeListener = new RotatView.OnChangeListener() {
        public void onValueChanged(float degree) {
            // Degree 83 gives 25 steps and a gain of 0.25.
            float data = ((int) ((degree * 100.0f) / 332.0f)) / 100.0f;
            PlayerController.setGain(data);
            settings.setGain(data);
        }

        public void onDegreeChanged(float degree) {
            ac_volume_level.setDegree(degree);
            vibrateIfEnabled();
        }
    };
    private final RotatView.OnChangeListener pitchChangeListener = new RotatView.OnChangeListener() {
        public void onValueChanged(float degree) {
            // Pitch edits clear the preset, while balance and gain edits leave it.
            cancelPreset(true);
            // Same steps as balance, times 10 and truncated toward zero: degree 0 gives -10, 166
            // gives 0 and 332 gives 10.
            float data = (int) (((((int) ((100.0f * degree) / 332.0f)) * 0.02f) - 1.0f) * 10.0f);
            PlayerController.setPitch(data);
            settings.setPitch(data);
        }

        public void onDegreeChanged(float degree) {
            Log.e("onChange", "dataDegree:" + degree);
            ac_pitch_level.setDegree(degree);
            vibrateIfEnabled();
        }
    };
    private SeekBar.OnSeekBarChangeListener tempoSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Gated on the stored timbre switch state. fromUser is ignored, so a setProgress from
            // applyTimbreToSeekBars also reaches onTempoChanged and overwrites the stored custom
            // tempo.
            boolean enable = settings.isTimbreEnabled();
            if (enable) {
                ToneVolumeFragment.this.onTempoChanged(seekBar, enable);
                vibrateIfEnabled();
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A touch switches to custom timbre 54 before the drag. reloadBars false keeps the bar
            // where the finger is, and since no button has type 54, every button is released if
            // effectListener is called back.
            cancelPreset(true);
            PlayerController.selectTimbre(54, effectListener, false);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private SeekBar.OnSeekBarChangeListener simpleRateSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same gate as the tempo bar; programmatic progress changes also update the stored
            // custom sample rate.
            boolean enable = settings.isTimbreEnabled();
            if (enable) {
                onSimpleRateChanged(seekBar, enable);
                vibrateIfEnabled();
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Same switch to custom timbre 54 as the tempo bar's touch handler.
            cancelPreset(true);
            PlayerController.selectTimbre(54, effectListener, false);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Called back by PlayerController.selectTimbre. It presses only the button whose type equals type
     * and stores that id. When reloadBars is true, the seek bars are also reloaded from settings.
     */
    private final EffectSelectCallback effectListener = new EffectSelectCallback() {

        @Override // app.equalizer.core.callback.EffectSelectCallback
        public void onTimbreSelected(int type, boolean reloadBars) {
            // One button ends up pressed when type matches a button type; ids such as 54 or 38
            // release them all.
            for (int i = 0; i < timbreButtons.length; i++) {
                if (timbreButtons[i].getType() == type) {
                    timbreButtons[i].setPress(true);
                } else {
                    timbreButtons[i].setPress(false);
                }
            }
            // Stored even when no button matches, so onTimbreSwitch can later recognise the custom
            // id 54.
            settings.setTimbreType(type);
            if (reloadBars) {
                PlayerController.applyTimbreToSeekBars(settings, tempoSeekBar, simpleRateSeekBar);
            }
        }
    };

    private void bindListeners() {
        // One listener is shared by all twelve buttons and dispatches on the view id to the
        // matching select method.
        View.OnClickListener timbreClickListener = new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.timbre_abound:
                        selectAbound();
                        return;
                    case R.id.timbre_amiable:
                        selectAmiable();
                        return;
                    case R.id.timbre_bright:
                        selectBright();
                        return;
                    case R.id.timbre_coloratura:
                        selectColoratura();
                        return;
                    case R.id.timbre_crisp:
                        selectCrisp();
                        return;
                    case R.id.timbre_express:
                        selectExpress();
                        return;
                    case R.id.timbre_resonant:
                        selectResonant();
                        return;
                    case R.id.timbre_rude:
                        selectRude();
                        return;
                    case R.id.timbre_solid:
                        ToneVolumeFragment.this.selectSolid();
                        return;
                    case R.id.timbre_steady:
                        selectSteady();
                        return;
                    case R.id.timbre_strong:
                        selectStrong();
                        return;
                    case R.id.timbre_tall:
                        selectTall();
                        return;
                    default:
                        return;
                }
            }
        };
        rudeButton.setOnClickListener(timbreClickListener);
        solidButton.setOnClickListener(timbreClickListener);
        aboundButton.setOnClickListener(timbreClickListener);
        strongButton.setOnClickListener(timbreClickListener);
        steadyButton.setOnClickListener(timbreClickListener);
        resonantButton.setOnClickListener(timbreClickListener);
        amiableButton.setOnClickListener(timbreClickListener);
        tallButton.setOnClickListener(timbreClickListener);
        coloraturaButton.setOnClickListener(timbreClickListener);
        crispButton.setOnClickListener(timbreClickListener);
        brightButton.setOnClickListener(timbreClickListener);
        expressButton.setOnClickListener(timbreClickListener);
        // Dials and bars get their listeners only now, after initValues has positioned them.
        balanceRotat.setOnChangeListener(balanceChangeListener);
        volumeRotat.setOnChangeListener(volumeChangeListener);
        pitchRotat.setOnChangeListener(pitchChangeListener);
        tempoSeekBar.setOnSeekBarChangeListener(tempoSeekListener);
        simpleRateSeekBar.setOnSeekBarChangeListener(simpleRateSeekListener);
    }

    private void selectRude() {
        // Each select method passes its button's type with reloadBars true, so the seek bars take
        // that timbre's values; the preset id is cleared afterwards.
        PlayerController.selectTimbre(24, effectListener, true);
        cancelPreset(true);
    }

    private void selectSolid() {
        PlayerController.selectTimbre(25, effectListener, true);
        cancelPreset(true);
    }

    private void selectAbound() {
        PlayerController.selectTimbre(32, effectListener, true);
        cancelPreset(true);
    }

    private void selectStrong() {
        PlayerController.selectTimbre(33, effectListener, true);
        cancelPreset(true);
    }

    private void selectSteady() {
        PlayerController.selectTimbre(34, effectListener, true);
        cancelPreset(true);
    }

    private void selectResonant() {
        PlayerController.selectTimbre(35, effectListener, true);
        cancelPreset(true);
    }

    private void selectAmiable() {
        PlayerController.selectTimbre(39, effectListener, true);
        cancelPreset(true);
    }

    private void selectTall() {
        PlayerController.selectTimbre(40, effectListener, true);
        cancelPreset(true);
    }

    private void selectColoratura() {
        PlayerController.selectTimbre(41, effectListener, true);
        cancelPreset(true);
    }

    private void selectCrisp() {
        PlayerController.selectTimbre(48, effectListener, true);
        cancelPreset(true);
    }

    private void selectBright() {
        PlayerController.selectTimbre(49, effectListener, true);
        cancelPreset(true);
    }

    private void selectExpress() {
        PlayerController.selectTimbre(51, effectListener, true);
        cancelPreset(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindViews fills the fields, initSettings types the buttons, initValues
        // restores state while no listener is attached, and bindListeners comes last.
        bindViews();
        initSettings();
        initValues();
        bindListeners();
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (tempoSeekBar != null) {
            // Saves the bar positions that initValues reads back when the stored preset id is -1.
            settings.setTempoProgress(tempoSeekBar.getProgress());
        }
        if (simpleRateSeekBar != null) {
            settings.setSampleRateProgress(simpleRateSeekBar.getProgress());
        }
    }
}
