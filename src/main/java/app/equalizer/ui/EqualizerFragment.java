/*
 * Drives an audio-effects screen: ten equalizer band sliders with presets, tempo and sample-rate
 * sliders with timbre buttons, balance, pitch, rotate and reverse knobs, auto-wah, phaser, chorus
 * and compressor button groups, a volume bar with a boost toggle, and an animated banner. Each
 * control sends its value to PlayerController, persists it in PlayerSettings and mirrors it into a
 * SoundEffect object that getSoundEffect hands out. onCreateView reads the arguments, inflates the
 * views, builds effect state, restores the UI from settings and only then attaches the slider and
 * knob listeners. Every user edit passes through markChanged, which flags the effect as edited and
 * resets the stored sound-effect id to -1. Band levels are held in thousandths of a dB and
 * compared with the repository presets to choose which preset, or Custom, is highlighted.
 */
package app.equalizer.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import fenvaro.music.player.activity.CustomEqActivity;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.ArcProgressView;
import fenvaro.music.player.widget.AutoMoveView;
import fenvaro.music.player.widget.DeepDefaultTitle;
import fenvaro.music.player.widget.SwitchLayout;
import fenvaro.music.player.widget.PressButton;
import fenvaro.music.player.widget.RotatView;
import fenvaro.music.player.widget.VerticalSeekBar;
import fenvaro.musiclibrary.music.model.EqPreset;

import app.common.view.util.DensityUtils;
import app.equalizer.core.callback.EffectSelectCallback;
import app.equalizer.core.callback.EqSwitchCallback;
import app.equalizer.core.data.PresetRepository;
import app.player.PlayerController;
import app.util.AppContext;
import app.util.PlayerSettings;
import theme.compat.content.res.ResourceCompat;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.fenvaro.android.xmlparser.AdLoadListener;
import net.fenvaro.android.xmlparser.ads.AdHelper;

public class EqualizerFragment extends Fragment {
    public static final String TAG = EqualizerFragment.class.getSimpleName();
    /**
     * Current gain of each of the ten bands in thousandths of a dB, as setBandLevel stores them. A
     * slider at progress 60 is 60·0.3 − 15 = 3 dB, kept as 3000. loadCurrentBands fills it
     * straight from EqPreset.getLevels(), and matchCustomPreset compares its text form with those
     * levels, so both must use the same units.
     */
    public float[] bandLevels = new float[10];
    /**
     * Index of the highlighted preset, or -1 for custom levels. updatePresetSelection writes it,
     * applyCustomBands persists it through setPresetIndex, and applyBandsToSoundEffect uses it to
     * index presets whenever the name is not Custom.
     */
    public int currentPreset;
    /**
     * Becomes true on the first user edit through markChanged, or on resetAll; nothing in this
     * class sets it back to false.
     */
    public boolean eqChanged = false;
    /**
     * Presets that matchCustomPreset compares against and whose names updatePresetSelection shows.
     * initEffect loads it from the repository, and it must be non-null before
     * updatePresetSelection runs, because that method calls size() on it.
     */
    public List<EqPreset> customPresets = null;
    private LinearLayout presetNormalLayout, presetDanceLayout, presetFolkLayout, presetHipHopLayout, presetPopLayout,
                         presetClassicalLayout, presetFlatLayout, presetHeavyMetalLayout, presetJazzLayout,
                         presetRockLayout, presetCustomizeLayout, adLayout;
    private ImageView[] presetIcons;
    private TextView customText;
    private SeekBar volumeSeekBar, tempoSeekBar, simpleRateSeekBar;
    private PressButton[] autoWahButtons, pharseButtons, chorusButtons,
            timbreButtons, compressButtons;
    private LinearLayout[] presetLayouts;
    private VerticalSeekBar[] bandSeekBars;
    private AutoMoveView[] bassTexts;
    private PressButton autoWahSlowButton, autoWahFastButton, autoWahHitFastButton;
    private PressButton phaserShiftButton, pharseSlowShiftButton, pharseBasicButton, pharseWfbButton,
            pharseMedButton, pharseFastButton, pharseInvertButton, pharseTremoloButton;
    private PressButton chorusFlangerButton, chorusEgrButton, chorusMotocycleButton, chorusDevilButton,
            chorusVoicesButton, chorusChipmunkButton, chorusWaterButton, chorusAirplaneButton;
    private PressButton compressSoftButton, compressHardButton;
    private RotatView rotateKnob, reverseKnob, balanceKnob, pitchKnob;
    private ArcProgressView rotateBgArc, rotateArc, reverseBgArc, reverseArc,
                            balanceBgArc, balanceArc, pitchBgArc, pitchArc;
    private TextView tempoValueText, simpleRateValueText;
    private PlayerSettings settings;
    private ImageView volumeBoostIcon;
    private PresetRepository presetRepository;
    /**
     * -1 means the argument was missing; readArguments then shows an error toast and finishes the
     * host activity.
     */
    private int pageType = -1;
    /**
     * resetAll leaves reverse alone when this is 0 and rotate alone when it is 1, so the effect
     * being edited keeps its state through a reset.
     */
    private int editSoundEffectId = -1;
    /**
     * Stays true for the life of the view once the banner has started to grow; onAdAnimationUpdate
     * sets it on every frame.
     */
    private boolean adAnimated = false;
    private ImageView presetNormalIcon, presetDanceIcon, presetFolkIcon, presetHipHopIcon, presetPopIcon,
                     presetClassicalIcon, presetFlatIcon, presetHeavyMetalIcon, presetJazzIcon, presetRockIcon, presetCustomizeIcon;
    /**
     * Mirrors the stored boost setting: updateVolumeBar loads it, and toggleVolumeBoost flips it
     * before applying the new gain.
     */
    private boolean volumeBoosted = false;
    /**
     * Lets a band's label follow its slider only while the user drags. Touch start sets it, and
     * setBandLevels clears it before moving sliders itself, so preset loads don't drag the labels
     * along.
     */
    private boolean userDraggingBand = false;
    /**
     * Timbre type whose button setTimbreEnabled presses on non-user updates. It starts at 38, the
     * type selected when timbre is switched off or reset, and initEffect replaces it with the
     * stored timbre type.
     */
    private int defaultEffectType = 38;
    private HorizontalScrollView presetScrollView;
    /**
     * Either a preset name or the literal "Custom". applyCustomBands and applyBandsToSoundEffect
     * call equals on it, so matchCustomPreset or updatePresetSelection must have set it before
     * either runs.
     */
    private String currentPresetName;

    private PressButton timbreRudeButton, timbreSolidButton, timbreAboundButton, timbreStrongButton,
            timbreSteadyButton, timbreResonantButton, timbreAmiableButton, timbreTallButton, timbreColoraturaButton,
            timbreCrispButton, timbreBrightButton, timbreExpressButton;
    private SwitchLayout effectSwitch, balanceSwitch, pitchSwitch, eqSwitch, rotateSwitch, reverseSwitch;
    /**
     * Snapshot of the current effect settings, filled by the set…Value, set…Type and …Flag helpers
     * and returned by getSoundEffect. initEffect creates a new one on each run, resetAll included,
     * so earlier references then point to a stale object.
     */
    private SoundEffect soundEffect;

    //vibration
    private Vibrator vibrator;

    private AutoMoveView bassText1, bassText2, bassText3, bassText4, bassText5, bassText6,
                         bassText7, bassText8, bassText9, bassText10;

    private VerticalSeekBar band1SeekBar, band2SeekBar, band3SeekBar, band4SeekBar, band5SeekBar,
                            band6SeekBar, band7SeekBar, band8SeekBar, band9SeekBar, band10SeekBar;
    public List<EqPreset> presets = null;
    Float sampleRate = 44100F;
    /**
     * 44100 · 0.7 = 30870 is added to the sample-rate slider's progress, so progress 0 stands for
     * 30870 and progress 13230, the reset value in resetAll, stands for 44100.
     */
    int simpleRateOffset = (int) (sampleRate * 0.7f);
    /**
     * Tempo slider. Moves only take effect while timbre is enabled; each one sets the player tempo
     * from the slider's offset around its midpoint and gives a haptic tick.
     */
    private SeekBar.OnSeekBarChangeListener tempoSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            boolean timbreEnabled = settings.isTimbreEnabled();
            if (timbreEnabled) {
                onTempoChanged(seekBar, timbreEnabled);
                vibrate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Touching the slider switches the timbre to type 54, which effectSwitchCallback
            // treats as the non-basic mode where tempo and sample rate come from the custom
            // values. No timbre button has type 54, so if the controller reports this back through
            // timbreSelectCallback, every timbre button shows unpressed.
            markChanged(true);
            PlayerController.selectTimbre(54, timbreSelectCallback, false);
            settings.setTimbreType(54);
            setEffectType(54);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //Update Text information tempo on main page
            Intent intent = new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val");
            // One broadcast per drag, sent when the finger lifts rather than on each progress
            // step.
            getActivity().sendBroadcast(intent);
        }
    };
    /**
     * Same pattern as the tempo slider, but on touch start it only selects timbre 54, without
     * storing it through setTimbreType or setEffectType, and nothing is broadcast on release.
     */
    private SeekBar.OnSeekBarChangeListener simpleRateSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            boolean timbreEnabled = settings.isTimbreEnabled();
            if (timbreEnabled) {
                onSimpleRateChanged(seekBar, timbreEnabled);
                vibrate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            markChanged(true);
            PlayerController.selectTimbre(54, timbreSelectCallback, false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private final RotatView.OnChangeListener balanceKnobListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float value) {
            markChanged(true);
            // Knob values run from 0 to 332 degrees and map onto 100 whole steps. Balance is
            // steps·0.02 − 1, so 0 gives −1, 166 gives 50 steps and 0 (centre), and 332 gives +1.
            float steps = (int) (value * 100.0f / 332.0f);
            float balance = (steps * 0.02f) - 1.0f;
            // The value goes to the player, then to settings, then into soundEffect; initKnobs
            // reverses this mapping to place the knob when the screen opens again.
            PlayerController.setBalance(balance);
            settings.setBalance(balance);
            setBalance(balance);
        }

        @Override
        public void onDegreeChanged(float value) {
            // Fires during rotation: keeps the coloured arc under the knob in step and gives a
            // short haptic tick.
            balanceArc.setDegree(value);
            vibrate();
        }
    };
    private final RotatView.OnChangeListener pitchKnobListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float value) {
            markChanged(true);
            float steps = (int) (value * 100.0f / 332.0f);
            // Same step mapping as balance, scaled to −10..+10 and truncated toward zero: 249
            // degrees gives 75 steps, 0.5, and pitch 5.
            int pitch = (int) (((steps * 0.02f) - 1.0f) * 10.0f);
            PlayerController.setPitch(pitch);
            settings.setPitch(pitch);
            setPitchValue(pitch);
        }

        @Override
        public void onDegreeChanged(float value) {
            pitchArc.setDegree(value);
            vibrate();
        }
    };
    private final RotatView.OnChangeListener rotateKnobListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float value) {
            // The listener's value drives the player's rotate level, while the knob's own degree
            // is what gets persisted and mirrored, as an int, into soundEffect.
            setRotateAmount(value);
            settings.setRotateDegree(rotateKnob.getDegree());
            setRotateValue(rotateKnob.getDegree());
            markChanged(true);
        }

        @Override
        public void onDegreeChanged(float value) {
            rotateArc.setDegree(value);
            vibrate();
        }
    };
    private final RotatView.OnChangeListener reverseKnobListener = new RotatView.OnChangeListener() {
        @Override
        public void onValueChanged(float value) {
            // Same order as the rotate knob: player level from the listener's value, then the knob
            // degree to settings and soundEffect.
            setReverseAmount(value);
            settings.setReverseDegree(reverseKnob.getDegree());
            setReverseValue(reverseKnob.getDegree());
            markChanged(true);
        }

        @Override
        public void onDegreeChanged(float value) {
            reverseArc.setDegree(value);
            vibrate();
        }
    };
    /**
     * Registered on the equalizer, rotate and reverse switches in inflateViews; each handler
     * forwards to the matching on…Switched method.
     */
    private final EqSwitchCallback switchCallback = new EqSwitchCallback() {
        @Override
        public void onEqualizerSwitch(boolean enabled, boolean fromUser) {
            onEqualizerSwitched(enabled, fromUser);
        }

        @Override
        public void onReverseSwitch(boolean enabled, boolean fromUser) {
            onReverseSwitched(enabled, fromUser);
        }

        @Override
        public void onRotateSwitch(boolean enabled, boolean fromUser) {
            onRotateSwitched(enabled, fromUser);
        }
    };
    /**
     * Registered on the timbre, balance and pitch switches in initSwitchStates.
     */
    EqSwitchCallback effectSwitchCallback = new EqSwitchCallback() {
        @Override
        public void onTimbreSwitch(boolean enabled, boolean fromUser) {
            // The controls, texts, soundEffect flag and stored flag follow the switch on every
            // call; the player is only touched when the user made the change.
            setTimbreEnabled(enabled, fromUser);
            updateTempoText(tempoSeekBar, enabled);
            updateSimpleRateText(simpleRateSeekBar, enabled);
            setEffectFlag(enabled);
            settings.setTimbreEnabled(enabled);
            if (fromUser) {
                int mode = settings.getTimbreType();
                // Type 54 is the custom tempo and sample-rate mode the sliders select; any other
                // stored type is a preset timbre.
                boolean isBasic = mode != 54;

                if (enabled) {
                    if (isBasic) {
                        // Re-enabling a preset timbre selects it again in the player and records
                        // it in soundEffect.
                        PlayerController.selectTimbre(mode, null, true);
                        setEffectType(mode);
                    } else {
                        // In custom mode the saved custom tempo and sample rate go back to the
                        // player and into soundEffect.
                        PlayerController.setTempo(settings.getCustomTempo());
                        PlayerController.setSampleRate(settings.getCustomSampleRate());
                        setTempoValue(settings.getCustomTempo());
                        setRateValue(settings.getCustomSampleRate());
                    }
                } else {
                    // Switching timbre off selects type 38 in the player.
                    PlayerController.selectTimbre(38, null, true);
                    if (!isBasic) {
                        // Before custom mode is left, the current slider positions are saved as
                        // the custom values so the next enable restores them. If the tempo bar's
                        // max were 60, progress 45 would save 45 − 30 = 15; a rate bar at 13230
                        // saves 13230 + 30870 = 44100.
                        float oldProgress = (float) ((tempoSeekBar.getProgress() - (tempoSeekBar.getMax() / 2)));
                        int oldValue = (int) (simpleRateSeekBar.getProgress() + simpleRateOffset);
                        settings.setCustomTempo(oldProgress);
                        settings.setCustomSampleRate((float) oldValue);
                        setTempoValue(oldProgress);
                        setRateValue((float) oldValue);
                    }
                }
                markChanged(fromUser);
            }
            //Update Text information tempo on main page
            Intent intent = new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val");
            // Sent whether or not the user made the change, so the tempo text elsewhere follows
            // every timbre switch change.
            getActivity().sendBroadcast(intent);
        }

        @Override
        public void onBalanceSwitch(boolean enabled, boolean fromUser) {
            onBalanceSwitched(enabled, fromUser);
        }
        @Override
        public void onPitchSwitch(boolean enabled, boolean fromUser) {
            onPitchSwitched(enabled, fromUser);
        }

        @Override
        public void onGainSwitch(boolean enabled, boolean fromUser) {
            onGainSwitched(enabled, fromUser);
        }
    };
    private final EffectSelectCallback timbreSelectCallback = new EffectSelectCallback() {
        @Override
        public void onTimbreSelected(int type, boolean fromUser) {
            // Presses the single button whose type matches the reported one. Types 24..51 are
            // unique across the twelve buttons, so at most one is pressed.
            for (int i = 0; i < timbreButtons.length; i++) {
                if (timbreButtons[i].getType() == type) {
                    timbreButtons[i].setPress(true);
                } else {
                    timbreButtons[i].setPress(false);
                }
            }
            // The type is persisted both as the timbre type and, through setEffectType, in
            // soundEffect and the effect timbre setting.
            settings.setTimbreType(type);
            setEffectType(type);
            // Only user selections move the tempo and rate bars to the chosen timbre's values.
            if (fromUser) {
                PlayerController.applyTimbreToSeekBars(settings, tempoSeekBar, simpleRateSeekBar);
            }
        }
    };
    /**
     * This callback and the phaser, chorus and compress callbacks below only redraw their own
     * button group: the button with the reported type is pressed and the rest released. Types
     * repeat across groups (1..8), so each callback must scan only its own array.
     */
    private final EffectSelectCallback autoWahSelectCallback = new EffectSelectCallback() {
        @Override
        public void onAutoWahSelected(int type) {
            for (int i = 0; i < autoWahButtons.length; i++) {
                if (autoWahButtons[i].getType() == type) {
                    autoWahButtons[i].setPress(true);
                } else {
                    autoWahButtons[i].setPress(false);
                }
            }
        }
    };
    private final EffectSelectCallback pharseSelectCallback = new EffectSelectCallback() {
        @Override
        public void onPhaserSelected(int type) {
            for (int i = 0; i < pharseButtons.length; i++) {
                if (pharseButtons[i].getType() == type) {
                    pharseButtons[i].setPress(true);
                } else {
                    pharseButtons[i].setPress(false);
                }
            }
        }
    };
    private final EffectSelectCallback chorusSelectCallback = new EffectSelectCallback() {
        @Override
        public void onChorusSelected(int type) {
            for (int i = 0; i < chorusButtons.length; i++) {
                if (chorusButtons[i].getType() == type) {
                    chorusButtons[i].setPress(true);
                } else {
                    chorusButtons[i].setPress(false);
                }
            }
        }
    };
    private final EffectSelectCallback compressSelectCallback = new EffectSelectCallback() {
        @Override
        public void onCompressSelected(int type) {
            for (int i = 0; i < compressButtons.length; i++) {
                if (compressButtons[i].getType() == type) {
                    compressButtons[i].setPress(true);
                } else {
                    compressButtons[i].setPress(false);
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener volumeSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every progress change reaches the player, programmatic ones from updateVolumeBar and
            // setVolumeProgress included, because fromUser is not checked.
            PlayerController.setVolume(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Packs the four values under the keys readArguments reads back.
     */
    public static EqualizerFragment newInstance(int pageType, int editSoundEffectId,
                                              boolean isSystem, boolean sideBar) {
        Bundle args = new Bundle();
        EqualizerFragment fragment = new EqualizerFragment();
        args.putInt("pageType", pageType);
        args.putInt("editSoundEffectId", editSoundEffectId);
        args.putBoolean("isSystem", isSystem);
        args.putBoolean("sideBar", sideBar);
        fragment.setArguments(args);
        return fragment;
    }

    //Initialize variables, components
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. initEffect needs the inflated views, because it sets button types and
        // moves the band sliders. Listeners are attached only after initViews, so the setProgress
        // and setDegree calls made during setup reach none of this fragment's slider or knob
        // listeners.
        settings = new PlayerSettings(getActivity());
        readArguments();
        View view = inflateViews();
        initEffect();
        initViews();
        setupListeners();
        loadAd();
        return view;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        pageType = bundle.getInt("pageType", -1);
        editSoundEffectId = bundle.getInt("editSoundEffectId", -1);
        bundle.getBoolean("isSystem", false);
        bundle.getBoolean("sideBar", false);

        // The toast and finish don't stop onCreateView; inflation and setup still run after this
        // returns.
        if (pageType == -1) {
            Toast.makeText(getActivity(), musicplayer.equalizer.bassboost.R.string.error, Toast.LENGTH_SHORT).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private View inflateViews() {
        // Inflated without a parent; the fragment returns the view itself from onCreateView.
        View view = View.inflate(getActivity(), musicplayer.equalizer.bassboost.R.layout.fragment_customeq, null);

        tempoSeekBar = (SeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.seekbar_tempo);
        simpleRateSeekBar = (SeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.seekbar_simpelerate);
        balanceKnob = (RotatView) view.findViewById(musicplayer.equalizer.bassboost.R.id.rv_balance);
        pitchKnob = (RotatView) view.findViewById(musicplayer.equalizer.bassboost.R.id.rv_pitch);

        tempoValueText = (TextView) view.findViewById(musicplayer.equalizer.bassboost.R.id.tempo_value);
        simpleRateValueText = (TextView) view.findViewById(musicplayer.equalizer.bassboost.R.id.simpelerate_value);

        balanceArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_balance_level);
        pitchArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_pitch_level);

        timbreRudeButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_rude);
        timbreSolidButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_solid);
        timbreAboundButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_abound);
        timbreStrongButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_strong);
        timbreSteadyButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_steady);
        timbreResonantButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_resonant);

        timbreAmiableButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_amiable);
        timbreTallButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_tall);
        timbreColoraturaButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_coloratura);
        timbreCrispButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_crisp);
        timbreBrightButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_bright);
        timbreExpressButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.timbre_express);

        effectSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.effect_switch);
        effectSwitch.setType(4);

        balanceSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.balance_switch);
        balanceSwitch.setType(5);

        volumeBoostIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_volume_booster_button);

        pitchSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.pitch_switch);
        pitchSwitch.setType(7);

        autoWahSlowButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.auto_wah_slow);
        autoWahFastButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.auto_wah_fast);
        autoWahHitFastButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.auto_wah_hit_fast);

        phaserShiftButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.phaser_shift);
        pharseSlowShiftButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_slow_shift);
        pharseBasicButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_basic);
        pharseWfbButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_wfb);
        pharseMedButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_med);
        pharseFastButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_fast);
        pharseInvertButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_invert);
        pharseTremoloButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.pharse_tremolo);

        chorusFlangerButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_flanger);
        chorusEgrButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_egr);
        chorusMotocycleButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_motocycle);
        chorusDevilButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_Devil);
        chorusVoicesButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_voices);
        chorusChipmunkButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_chipmunk);
        chorusWaterButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_water);
        chorusAirplaneButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.chorus_airplance);

        compressSoftButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.compress_soft);
        compressHardButton = (PressButton) view.findViewById(musicplayer.equalizer.bassboost.R.id.compress_hard);

        presetNormalLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_normal);
        presetDanceLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_dance);
        presetFolkLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_folk);
        presetHipHopLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_hip_hop);
        presetPopLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_pop);
        presetClassicalLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_classical);
        presetFlatLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_flat);
        presetHeavyMetalLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_heavy_metal);
        presetJazzLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_jazz);
        presetRockLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_rock);
        presetCustomizeLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ll_preset_customize);
        // Array order matches the indices the click handler passes to applyPreset (0 normal … 9
        // rock) and the icon branches in updatePresetSelection. The customize layout is last, at
        // index 10.
        presetLayouts = new LinearLayout[]{presetNormalLayout, presetDanceLayout, presetFolkLayout, presetHipHopLayout,
                presetPopLayout, presetClassicalLayout, presetFlatLayout, presetHeavyMetalLayout, presetJazzLayout,
                presetRockLayout, presetCustomizeLayout};

        presetNormalIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_normal);
        presetDanceIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_dance);
        presetFolkIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_folk);
        presetHipHopIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_hip_hop);
        presetPopIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_pop);
        presetClassicalIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_classical);
        presetFlatIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_flat);
        presetHeavyMetalIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_heavy_metal);
        presetJazzIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_jazz);
        presetRockIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_rock);
        presetCustomizeIcon = (ImageView) view.findViewById(musicplayer.equalizer.bassboost.R.id.iv_preset_customize);
        // Same order as presetLayouts; the last slot is the customize icon, which
        // updatePresetSelection shows or hides.
        presetIcons = new ImageView[]{presetNormalIcon, presetDanceIcon, presetFolkIcon, presetHipHopIcon, presetPopIcon,
                presetClassicalIcon, presetFlatIcon, presetHeavyMetalIcon, presetJazzIcon, presetRockIcon, presetCustomizeIcon};

        presetScrollView = (HorizontalScrollView) view.findViewById(musicplayer.equalizer.bassboost.R.id.horizontal_preset);
        customText = (TextView) view.findViewById(musicplayer.equalizer.bassboost.R.id.tv_custom);

        eqSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.equalizer_swicth);
        rotateSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.switch_rotate);
        reverseSwitch = (SwitchLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.switch_reverse);

        band1SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar1);
        band2SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar2);
        band3SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar3);
        band4SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar4);
        band5SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar5);
        band6SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar6);
        band7SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar7);
        band8SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar8);
        band9SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar9);
        band10SeekBar = (VerticalSeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.bar10);

        bassText1 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_1);
        bassText2 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_2);
        bassText3 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_3);
        bassText4 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_4);
        bassText5 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_5);
        bassText6 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_6);
        bassText7 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_7);
        bassText8 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_8);
        bassText9 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_9);
        bassText10 = (AutoMoveView) view.findViewById(musicplayer.equalizer.bassboost.R.id.follow_txtbass_10);
        bassTexts = new AutoMoveView[]{bassText1, bassText2, bassText3, bassText4, bassText5,
                bassText6, bassText7, bassText8, bassText9, bassText10};

        rotateKnob = (RotatView) view.findViewById(musicplayer.equalizer.bassboost.R.id.rv_rotate);
        reverseKnob = (RotatView) view.findViewById(musicplayer.equalizer.bassboost.R.id.rv_reverse);
        reverseArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_reverse_level);
        rotateArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_rotate_level);
        rotateBgArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_rotate_bg);
        reverseBgArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_reverse_bg);
        balanceBgArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_balance_bg);
        pitchBgArc = (ArcProgressView) view.findViewById(musicplayer.equalizer.bassboost.R.id.ac_pitch_bg);

        volumeSeekBar = (SeekBar) view.findViewById(musicplayer.equalizer.bassboost.R.id.seekbar_volume);
        adLayout = (LinearLayout) view.findViewById(musicplayer.equalizer.bassboost.R.id.ad_layout);

        // Index i here is band i everywhere else: in bandLevels, in bassTexts and in the
        // PlayerController band calls.
        bandSeekBars = new VerticalSeekBar[]{band1SeekBar, band2SeekBar, band3SeekBar, band4SeekBar, band5SeekBar,
                band6SeekBar, band7SeekBar, band8SeekBar, band9SeekBar, band10SeekBar};

        eqSwitch.setOnEqSwitchCallBack(switchCallback);
        rotateSwitch.setOnEqSwitchCallBack(switchCallback);
        reverseSwitch.setOnEqSwitchCallBack(switchCallback);

        return view;
    }
    /**
     * Runs at the start of initViews, before the init…Switch methods call setChecked.
     */
    private void setupSwitchTypes() {
        eqSwitch.setType(1);
        rotateSwitch.setType(2);
        reverseSwitch.setType(3);
    }
    private void initEqSwitch() {
        boolean enabled = settings.isEqualizerEnabled();
        eqSwitch.setChecked(enabled, false);
    }
    /**
     * Applies the stored reverse state to knob, arc, player and soundEffect first, then sets the
     * switch. onReverseSwitched ignores changes not made by the user, so this call must apply the
     * state directly.
     */
    private void initReverseSwitch() {
        boolean reverseEnabled = settings.isReverseEnabled();
        setReverseEnabled(reverseEnabled);

        reverseSwitch.setChecked(reverseEnabled, false);
    }
    /**
     * Same as initReverseSwitch: setRotateEnabled applies the stored state because
     * onRotateSwitched acts only on user changes.
     */
    private void initRotateSwitch() {
        boolean rotateEnabled = settings.isRotateEnabled();
        setRotateEnabled(rotateEnabled);

        rotateSwitch.setChecked(rotateEnabled, false);
    }

    /**
     * Rebuilds the non-view state: a new SoundEffect, the vibrator, settings, both preset lists
     * and then the band levels. loadCurrentBands(true) indexes presets, so the lists must be
     * loaded first. Button types are assigned last, ready for the select callbacks and
     * restoreState. resetAll calls this again.
     */
    private void initEffect() {
        //Effect
        soundEffect = new SoundEffect();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        settings = PlayerSettings.getInstance(getActivity());
        simpleRateOffset = (int) (sampleRate * 0.7f);
        defaultEffectType = settings.getTimbreType();
        presetRepository = new PresetRepository(AppContext.getContext());
        // Two separate getPresets calls: presets supplies band levels by index, while
        // customPresets supplies the matching in matchCustomPreset and the preset names.
        presets = presetRepository.getPresets();
        customPresets = presetRepository.getPresets();
        loadCurrentBands(true);
        setupTimbreButtons();
        setupEffectButtons();
    }

    private void setupBandSeekBars() {
        for (int i = 0; i < bandSeekBars.length; i++) {
            // A final copy of i, so each anonymous listener keeps its own band index.
            final int band = i;
            bandSeekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Labels track the thumb only during a user drag; setBandLevels clears the
                    // flag so programmatic moves leave them in place.
                    if (userDraggingBand)
                        bassTexts[band].follow(bandSeekBars[band], true);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    userDraggingBand = true;
                    // markChanged runs on every touch, even while the equalizer is off, although
                    // the level is only applied on release when it is on.
                    markChanged(true);

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The new level reaches the player only at release, committed once per drag.
                    // setBandLevel(…, true) then re-matches the preset highlight against the new
                    // levels, and the label stops following.
                    if (eqSwitch.isChecked()) {
                        setBandLevel(seekBar.getProgress(), band, true);
                        PlayerController.commitBands();
                        bassTexts[band].stopFollow();
                    }
                }
            });
        }
    }

    private void setupListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One click listener dispatches on view id for the timbre, effect, preset and
                // boost views.
                switch (v.getId()) {
                    case musicplayer.equalizer.bassboost.R.id.timbre_rude:
                        selectTimbreRude();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_solid:
                        selectTimbreSolid();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_abound:
                        selectTimbreAbound();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_strong:
                        selectTimbreStrong();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_steady:
                        selectTimbreSteady();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_resonant:
                        selectTimbreResonant();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_amiable:
                        selectTimbreAmiable();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_tall:
                        selectTimbreTall();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_coloratura:
                        selectTimbreColoratura();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_crisp:
                        selectTimbreCrisp();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_bright:
                        selectTimbreBright();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.timbre_express:
                        selectTimbreExpress();
                        break;

                    case musicplayer.equalizer.bassboost.R.id.auto_wah_hit_fast:
                        selectAutoWahHit();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.auto_wah_fast:
                        selectAutoWahFast();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.auto_wah_slow:
                        selectAutoWahSlow();
                        break;


                    //chorus -- flanger
                    case musicplayer.equalizer.bassboost.R.id.chorus_flanger:
                        selectChorusFlanger();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_egr:
                        selectChorusEgr();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_motocycle:
                        selectChorusMotocycle();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_Devil:
                        selectChorusDevil();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_voices:
                        selectChorusVoices();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_chipmunk:
                        selectChorusChipmunk();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_water:
                        selectChorusWater();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.chorus_airplance:
                        selectChorusAirplane();
                        break;

                    case musicplayer.equalizer.bassboost.R.id.pharse_invert:
                        selectPharseInvert();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.pharse_basic:
                        selectPharseBasic();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.pharse_fast:
                        selectPharseFast();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.pharse_med:
                        selectPharseMed();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.pharse_wfb:
                        selectPharseWfb();
                        break;

                    case musicplayer.equalizer.bassboost.R.id.pharse_tremolo:
                        selectPharseTremolo();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.pharse_slow_shift:
                        selectPharseSlowShift();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.phaser_shift:
                        selectPhaserShift();
                        break;

                    //compress
                    case musicplayer.equalizer.bassboost.R.id.compress_soft:
                        selectCompressSoft();
                        break;
                    case musicplayer.equalizer.bassboost.R.id.compress_hard:
                        selectCompressHard();
                        break;

                    // Preset cases pass the index that matches both the order of presetLayouts and
                    // the position in the repository's preset list.
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_normal:
                        applyPreset(0);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_dance:
                        applyPreset(1);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_folk:
                        applyPreset(2);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_hip_hop:
                        applyPreset(3);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_pop:
                        applyPreset(4);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_classical:
                        applyPreset(5);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_flat:
                        applyPreset(6);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_heavy_metal:
                        applyPreset(7);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_jazz:
                        applyPreset(8);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.ll_preset_rock:
                        applyPreset(9);
                        break;
                    case musicplayer.equalizer.bassboost.R.id.iv_volume_booster_button:
                        toggleVolumeBoost();
                        break;
                }
            }
        };

        // Band, knob, slider and click listeners are all attached here, after the UI has been
        // restored from settings.
        setupBandSeekBars();
        rotateKnob.setOnChangeListener(rotateKnobListener);
        reverseKnob.setOnChangeListener(reverseKnobListener);

        timbreRudeButton.setOnClickListener(onClickListener);
        timbreSolidButton.setOnClickListener(onClickListener);
        timbreAboundButton.setOnClickListener(onClickListener);
        timbreStrongButton.setOnClickListener(onClickListener);
        timbreSteadyButton.setOnClickListener(onClickListener);
        timbreResonantButton.setOnClickListener(onClickListener);

        timbreAmiableButton.setOnClickListener(onClickListener);
        timbreTallButton.setOnClickListener(onClickListener);
        timbreColoraturaButton.setOnClickListener(onClickListener);
        timbreCrispButton.setOnClickListener(onClickListener);
        timbreBrightButton.setOnClickListener(onClickListener);
        timbreExpressButton.setOnClickListener(onClickListener);

        balanceKnob.setOnChangeListener(balanceKnobListener);
        pitchKnob.setOnChangeListener(pitchKnobListener);

        tempoSeekBar.setOnSeekBarChangeListener(tempoSeekBarListener);
        simpleRateSeekBar.setOnSeekBarChangeListener(simpleRateSeekBarListener);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekBarListener);

        autoWahSlowButton.setOnClickListener(onClickListener);
        autoWahFastButton.setOnClickListener(onClickListener);
        autoWahHitFastButton.setOnClickListener(onClickListener);

        phaserShiftButton.setOnClickListener(onClickListener);
        pharseSlowShiftButton.setOnClickListener(onClickListener);
        pharseBasicButton.setOnClickListener(onClickListener);
        pharseWfbButton.setOnClickListener(onClickListener);
        pharseMedButton.setOnClickListener(onClickListener);
        pharseFastButton.setOnClickListener(onClickListener);
        pharseInvertButton.setOnClickListener(onClickListener);
        pharseTremoloButton.setOnClickListener(onClickListener);

        chorusFlangerButton.setOnClickListener(onClickListener);
        chorusEgrButton.setOnClickListener(onClickListener);
        chorusMotocycleButton.setOnClickListener(onClickListener);
        chorusDevilButton.setOnClickListener(onClickListener);
        chorusVoicesButton.setOnClickListener(onClickListener);
        chorusChipmunkButton.setOnClickListener(onClickListener);
        chorusWaterButton.setOnClickListener(onClickListener);
        chorusAirplaneButton.setOnClickListener(onClickListener);

        compressSoftButton.setOnClickListener(onClickListener);
        compressHardButton.setOnClickListener(onClickListener);

        /**Preset**/
        presetNormalLayout.setOnClickListener(onClickListener);
        presetDanceLayout.setOnClickListener(onClickListener);
        presetFolkLayout.setOnClickListener(onClickListener);
        presetHipHopLayout.setOnClickListener(onClickListener);
        presetPopLayout.setOnClickListener(onClickListener);
        presetClassicalLayout.setOnClickListener(onClickListener);
        presetFlatLayout.setOnClickListener(onClickListener);
        presetHeavyMetalLayout.setOnClickListener(onClickListener);
        presetJazzLayout.setOnClickListener(onClickListener);
        presetRockLayout.setOnClickListener(onClickListener);
        presetCustomizeLayout.setOnClickListener(onClickListener);

        volumeBoostIcon.setOnClickListener(onClickListener);
    }

    /**
     * Order: switch types, arc images, knob and slider positions, switch states, stored effect
     * types, then the volume bar. Reverse and rotate are set before the equalizer switch, and
     * restoreState comes after the switch states so the effect groups redraw last.
     */
    private void initViews() {
        setupSwitchTypes();
        initArcBackgrounds();
        initKnobs();
        initReverseSwitch();
        initRotateSwitch();
        initEqSwitch();
        initSwitchStates();
        restoreState();
        updateVolumeBar();
    }

    private void initKnobs() {
        // Background arcs are drawn as full 360° rings behind the level arcs.
        rotateBgArc.setDegree(360.0f);
        reverseBgArc.setDegree(360.0f);
        rotateKnob.setArc(28);
        reverseKnob.setArc(28);
        rotateKnob.setDegree(settings.getRotateDegree());
        reverseKnob.setDegree(settings.getReverseDegree());

        rotateArc.setDegree(settings.getRotateDegree());
        reverseArc.setDegree(settings.getReverseDegree());

        balanceBgArc.setDegree(360.0f);
        pitchBgArc.setDegree(360.0f);
        balanceKnob.setArc(28);
        pitchKnob.setArc(28);

        // Inverse of the knob listener's mapping: a stored balance b gives ((1 + b)/0.02)/100·332
        // degrees, so 0 gives 166 and −1 gives 0.
        balanceKnob.setDegree((((1.0f + settings.getBalance()) / 0.02f) / 100.0f) * 332.0f);
        // Pitch p is first divided by 10: p = 5 gives (1.5/0.02)·332/100 = 249 degrees.
        pitchKnob.setDegree((((1.0f + (settings.getPitch() / 10.0f)) / 0.02f) * 332.0f) / 100.0f);

        balanceArc.setDegree((((1.0f + settings.getBalance()) / 0.02f) / 100.0f) * 332.0f);
        pitchArc.setDegree((((1.0f + (settings.getPitch() / 10.0f)) / 0.02f) * 332.0f) / 100.0f);

        // An id of -1, which markChanged sets on any user edit, puts the bars back at their last
        // saved progress. Otherwise the stored timbre sets them, and its tempo, rate, flag and
        // type are mirrored into soundEffect.
        if (settings.getSoundEffectId() == -1) {
            int tempoProgress = settings.getTempoProgress();
            int simpleRateProgress = settings.getSampleRateProgress();
            tempoSeekBar.setProgress(tempoProgress);
            simpleRateSeekBar.setProgress(simpleRateProgress);
        } else {
            PlayerController.applyTimbreToSeekBars(settings, tempoSeekBar, simpleRateSeekBar);
            setTempoValue(settings.getTimbreTempo());
            setRateValue(settings.getTimbreSampleRate());
            setEffectFlag(settings.isTimbreEnabled());
            setEffectType(settings.getTimbreType());
        }
    }

    private void initArcBackgrounds() {
        rotateBgArc.setImageResource(musicplayer.equalizer.bassboost.R.drawable.eq_arc_bg);
        reverseBgArc.setImageResource(musicplayer.equalizer.bassboost.R.drawable.eq_arc_bg);
        balanceBgArc.setImageResource(musicplayer.equalizer.bassboost.R.drawable.eq_arc_bg);
        pitchBgArc.setImageResource(musicplayer.equalizer.bassboost.R.drawable.eq_arc_bg);
    }


    private void initSwitchStates() {
        // Texts are coloured first; each callback is registered before its switch's setChecked
        // call.
        boolean timbreEnabled = settings.isTimbreEnabled();
        updateTempoText(tempoSeekBar, timbreEnabled);
        updateSimpleRateText(simpleRateSeekBar, timbreEnabled);

        effectSwitch.setOnEqSwitchCallBack(effectSwitchCallback);
        effectSwitch.setChecked(timbreEnabled, false);

        boolean balanceEnabled = settings.isBalanceEnabled();
        balanceKnob.setEnabled(balanceEnabled);
        balanceSwitch.setOnEqSwitchCallBack(effectSwitchCallback);
        balanceSwitch.setChecked(balanceEnabled, false);

        settings.syncPitchState();
        boolean pitchEnabled = settings.isPitchEnabled();
        pitchKnob.setEnabled(pitchEnabled);
        pitchSwitch.setOnEqSwitchCallBack(effectSwitchCallback);
        pitchSwitch.setChecked(pitchEnabled, false);
    }

    private void updateVolumeBar() {
        // Max is set before progress, because SeekBar clamps progress to the current max.
        volumeSeekBar.setMax(PlayerController.getMaxVolume());
        volumeSeekBar.setProgress(PlayerController.getVolume());
        volumeBoosted = settings.isVolumeBoostEnabled();
        volumeBoostIcon.setImageResource(volumeBoosted ? musicplayer.equalizer.bassboost.R.drawable.eq_volume_boost_button_boost_on :
                musicplayer.equalizer.bassboost.R.drawable.eq_volume_boost_button_boost);
    }

    /**
     * The icon changes at once, while setVolumeBoost applies and saves the new gain 50 ms later.
     */
    private void toggleVolumeBoost() {
        volumeBoosted = !volumeBoosted;
        setVolumeBoost(volumeBoosted);
        volumeBoostIcon.setImageResource(volumeBoosted ? musicplayer.equalizer.bassboost.R.drawable.eq_volume_boost_button_boost_on :
                musicplayer.equalizer.bassboost.R.drawable.eq_volume_boost_button_boost);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adAnimated = false;
    }

    private void loadAd() {
        // The banner grows into view only after it has loaded; a layout without the container
        // skips loading.
        if (adLayout != null) AdHelper.getInstance().loadBanner(getContext(), adLayout, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdWithAnimation();
            }
        });
    }

    private void showAdWithAnimation() {
        try {
            // The ad height animation runs once per view. The flag is cleared again when onDestroyView runs.
            if (!adAnimated) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Width in dp, e.g. 1080 px at density 2.75 gives (int) 392.7 = 392. The anchored
                // adaptive banner size for that width gives the target height, converted back to
                // px for the animation, which runs for one second from 0.
                int screenWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), screenWidthDp);
                int adHeight = adSize.getHeight();
                ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtils.dpToPx(getContext(), adHeight));
                animator.setDuration(1000L);
                animator.addUpdateListener(animation -> onAdAnimationUpdate(animation));
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each frame writes the animated height into the container's layout params; setLayoutParams is
     * what makes the new height take effect. Errors are printed and swallowed.
     */
    private void onAdAnimationUpdate(ValueAnimator animator) {
        try {
            int height = (Integer) animator.getAnimatedValue();
            if (adLayout != null) {
                ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                params.height = height;
                adLayout.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every frame, so once the first frame has run, later loads within the same view
        // don't animate again.
        adAnimated = true;
    }

    /**
     * Types equal the codes the selectTimbre… methods send, so timbreSelectCallback and
     * setTimbreEnabled find the right button through getType(). The last six get their types after
     * being placed in the array; only the type values are read later.
     */
    private void setupTimbreButtons() {
        timbreRudeButton.setType(24);
        timbreSolidButton.setType(25);
        timbreAboundButton.setType(32);
        timbreStrongButton.setType(33);
        timbreSteadyButton.setType(34);
        timbreResonantButton.setType(35);

        timbreButtons = new PressButton[12];
        timbreButtons[0] = timbreRudeButton;
        timbreButtons[1] = timbreSolidButton;
        timbreButtons[2] = timbreAboundButton;
        timbreButtons[3] = timbreStrongButton;
        timbreButtons[4] = timbreSteadyButton;
        timbreButtons[5] = timbreResonantButton;

        timbreButtons[6] = timbreAmiableButton;
        timbreButtons[7] = timbreTallButton;
        timbreButtons[8] = timbreColoraturaButton;
        timbreButtons[9] = timbreCrispButton;
        timbreButtons[10] = timbreBrightButton;
        timbreButtons[11] = timbreExpressButton;

        timbreAmiableButton.setType(39);
        timbreTallButton.setType(40);
        timbreColoraturaButton.setType(41);
        timbreCrispButton.setType(48);
        timbreBrightButton.setType(49);
        timbreExpressButton.setType(51);
    }

    /**
     * Types only need to be unique within a group (1..8 for auto-wah, phaser and chorus; 19 and 20
     * for compress), because each select callback scans only its own array.
     */
    private void setupEffectButtons() {
        autoWahSlowButton.setType(1);
        autoWahFastButton.setType(2);
        autoWahHitFastButton.setType(3);
        autoWahButtons = new PressButton[]{autoWahSlowButton, autoWahFastButton, autoWahHitFastButton};

        phaserShiftButton.setType(1);
        pharseSlowShiftButton.setType(2);
        pharseBasicButton.setType(3);
        pharseWfbButton.setType(4);
        pharseMedButton.setType(5);
        pharseFastButton.setType(6);
        pharseInvertButton.setType(7);
        pharseTremoloButton.setType(8);
        pharseButtons = new PressButton[]{phaserShiftButton, pharseSlowShiftButton, pharseBasicButton, pharseWfbButton,
                pharseMedButton, pharseFastButton, pharseInvertButton, pharseTremoloButton};

        chorusFlangerButton.setType(1);
        chorusEgrButton.setType(2);
        chorusMotocycleButton.setType(3);
        chorusDevilButton.setType(4);
        chorusVoicesButton.setType(5);
        chorusChipmunkButton.setType(6);
        chorusWaterButton.setType(7);
        chorusAirplaneButton.setType(8);
        chorusButtons = new PressButton[]{chorusFlangerButton, chorusEgrButton, chorusMotocycleButton, chorusDevilButton,
                chorusVoicesButton, chorusChipmunkButton, chorusWaterButton, chorusAirplaneButton};

        compressSoftButton.setType(19);
        compressHardButton.setType(20);
        compressButtons = new PressButton[]{compressSoftButton, compressHardButton};
    }

    /**vibrate*/
    private void vibrate() {
        // Pattern {0, 5}: no delay, then a 5 ms pulse; a repeat index of -1 plays it once. Runs
        // only when vibration is enabled in settings.
        if (settings.isVibrateEnabled()) {
            long[] pattern = new long[]{0, 5};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Like the other select… methods: tell the player, record the stored type in soundEffect
     * through the set…Type helper, then mark the effect changed.
     */
    private void selectPharseInvert() {
        PlayerController.setPhaserInvert(true, pharseSelectCallback);
        setPhaserType(6);
        markChanged(true);
    }

    /**
     * The loop leaves through the return once every timbre button is done. For user toggles only
     * the already-pressed button changes its enabled look. Otherwise the button matching
     * defaultEffectType is pressed and all others released, which rebuilds the selection from
     * stored state.
     */
    private void setTimbreEnabled(boolean enabled, boolean fromUser) {
        tempoSeekBar.setEnabled(enabled);
        simpleRateSeekBar.setEnabled(enabled);
        int i = 0;
        while (true) {
            if (i >= timbreButtons.length) {
                return;
            }
            timbreButtons[i].setEnabled(enabled);
            timbreButtons[i].setPressTextColor(enabled ? ResourceCompat.getColor(getContext(), musicplayer.equalizer.bassboost.R.color.default_text_color) : AppContext.getColor(musicplayer.equalizer.bassboost.R.color.gray_light));
            if (fromUser) {
                if (timbreButtons[i].isPress()) {
                    timbreButtons[i].setPressEnable(enabled);
                }
            } else if (timbreButtons[i].getType() == defaultEffectType) {
                timbreButtons[i].setPress(true);
                timbreButtons[i].setPressEnable(enabled);
            } else {
                timbreButtons[i].setPressState(false, enabled);
            }
            i++;
        }
    }

    private void updateTempoText(SeekBar seekBar, boolean enabled) {
        // Shows speed as a multiple of normal: 2·progress/max, so the midpoint reads 1.0x and the
        // top 2.0x. Rounded half-up to one decimal and floored at 0.1, so progress 0 shows 0.1x,
        // not 0.0x.
        float progress = (((float) seekBar.getProgress()) * 2.0f) / ((float) seekBar.getMax());
        float floatValue = new BigDecimal(progress).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        if (floatValue <= 0.1f) {
            floatValue = 0.1f;
        }
        tempoValueText.setText(floatValue + "x");
        tempoValueText.setTextColor(ResourceCompat.getColor(getActivity(), enabled ? musicplayer.equalizer.bassboost.R.color.default_text_color : musicplayer.equalizer.bassboost.R.color.gray_light));
    }

    private void updateSimpleRateText(SeekBar seekBar, boolean enabled) {
        // Integer scale 0..15 using integer division: if the max were 26460, progress 13230 would
        // read 13230·15/26460 = 7.5, truncated to 7.
        int progress = (seekBar.getProgress() * 15) / seekBar.getMax();
        simpleRateValueText.setText(String.valueOf(progress));
        simpleRateValueText.setTextColor(ResourceCompat.getColor(getActivity(), enabled ? musicplayer.equalizer.bassboost.R.color.default_text_color : musicplayer.equalizer.bassboost.R.color.gray_light));
    }

    private void setEqSwitchFlag(boolean enabled) {
        soundEffect.setEqualizerEnabled(enabled ? 1 : 0);
    }

    /**
     * The value written comes from the stored chorus type in settings, read and written back
     * unchanged, not from the parameter; setAutoWahMode and setCompressType below work the same
     * way.
     */
    private void setChorusType(int chorusType) {
        int typeIdx = settings.getChorusType();
        soundEffect.setChorusType(typeIdx);
        settings.setChorusType(typeIdx);
    }

    private void setAutoWahMode(int mode) {
        int typeIdx = settings.getAutoWahType();
        soundEffect.setAutoWahType(typeIdx);
        settings.setAutoWahType(typeIdx);
    }

    private void setCompressType(int mode) {
        int typeIdx = settings.getCompressType();
        soundEffect.setCompressType(typeIdx);
        settings.setCompressType(typeIdx);
    }

    /**
     * Only custom levels are written back: each band is (progress·0.3 − 15) dB in thousandths, so
     * progress 40 stores −3000. For a named preset only the index is saved, since its levels live
     * in the repository.
     */
    private void applyCustomBands() {
        if (currentPresetName.equals("Custom")) {
            currentPreset = -1;
            float value = (((float) band1SeekBar.getProgress()) * 0.3f) - 15.0f;
            settings.setBand1Level(value * 1000.0f);
            settings.setBand2Level(((((float) band2SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand3Level(((((float) band3SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand4Level(((((float) band4SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand5Level(((((float) band5SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand6Level(((((float) band6SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand7Level(((((float) band7SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand8Level(((((float) band8SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand9Level(((((float) band9SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
            settings.setBand10Level(((((float) band10SeekBar.getProgress()) * 0.3f) - 15.0f) * 1000.0f);
        }
        settings.setPresetIndex(currentPreset);
    }

    /**
     * Custom reads the levels from the sliders and a named preset reads them from presets at
     * currentPreset, so currentPreset must be a valid index into presets whenever the name isn't
     * Custom.
     */
    private void applyBandsToSoundEffect() {
        if (currentPresetName.equals("Custom")) {
            soundEffect.setPresetIndex(-1);
            soundEffect.setBand1Level((band1SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand2Level((band2SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand3Level((band3SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand4Level((band4SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand5Level((band5SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand6Level((band6SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand7Level((band7SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand8Level((band8SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand9Level((band9SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
            soundEffect.setBand10Level((band10SeekBar.getProgress() * 0.3f - 15.0f) * 1000.0f);
        } else {
            soundEffect.setPresetIndex(currentPreset);
            soundEffect.setBand1Level(presets.get(currentPreset).getLevels()[0]);
            soundEffect.setBand2Level(presets.get(currentPreset).getLevels()[1]);
            soundEffect.setBand3Level(presets.get(currentPreset).getLevels()[2]);
            soundEffect.setBand4Level(presets.get(currentPreset).getLevels()[3]);
            soundEffect.setBand5Level(presets.get(currentPreset).getLevels()[4]);
            soundEffect.setBand6Level(presets.get(currentPreset).getLevels()[5]);
            soundEffect.setBand7Level(presets.get(currentPreset).getLevels()[6]);
            soundEffect.setBand8Level(presets.get(currentPreset).getLevels()[7]);
            soundEffect.setBand9Level(presets.get(currentPreset).getLevels()[8]);
            soundEffect.setBand10Level(presets.get(currentPreset).getLevels()[9]);
        }
    }

    private void setBandLevel(int level, int band, boolean save) {
        // Returns early while the equalizer is off, leaving both the player and bandLevels
        // unchanged.
        if (!(eqSwitch != null && eqSwitch.isChecked())) {
            return;
        }
        // each progress step is 0.3 dB, starting at -15 dB
        final float db = (level * 0.3f) - 15.0f;
        // Progress 60 gives 3 dB: gain 3 goes to setBandGain, and 3000 goes to bandLevels and
        // setBandLevel.
        PlayerController.setBandGain(band, db);
        this.bandLevels[band] = db * 1000;
        PlayerController.setBandLevel(band, bandLevels[band]);
        // setBandLevels passes false because it sets all ten bands in turn; matching after each
        // one would test a half-updated array.
        if (save) {
            matchCustomPreset();
        }
    }

    /**
     * Reads the stored phaser type and writes it to soundEffect and back to settings.
     */
    private void setPhaserType(int type) {
        int rt = settings.getPhaserType();
        soundEffect.setPhaserType(rt);
        settings.setPhaserType(rt);
    }

    /**
     * soundEffect keeps tempo and sample rate as truncated ints, e.g. 44100.0 becomes 44100 and
     * −2.7 becomes −2.
     */
    private void setTempoValue(float value) {
        soundEffect.setTempo((int) value);
    }

    private void setRateValue(float value) {
        soundEffect.setSampleRate((int) value);
    }


    private void setRotateValue(float value) {
        soundEffect.setRotate((int) value);
    }
    private void setReverseValue(float value) {
        soundEffect.setReverse((int) value);
    }

    private void setRotateAmount(float value) {
        // Maps 0..332 degrees onto a 0..1 level, (value·100/332)·0.01, so 166 gives 0.5.
        PlayerController.setRotateLevel((((value * 100.0f) / 332.0f) * 0.01f), true);
    }

    private void setBalance(float balance) {
        soundEffect.setBalance(balance);
    }

    /**pitch**********************************************************************************/
    private void setPitchValue(int pitch) {
        soundEffect.setPitch(pitch);
    }

    private void setReverseAmount(float value) {
        // Maps 0..332 degrees onto 0..20 steps. At 3 steps or fewer the reverse level is set to
        // -96, the silent floor. Above that it uses 20·log10(steps/20), so 20 steps gives 0 and 10
        // steps gives about -6.
        int degrees = (int) ((value * 20.0f) / 332.0f);
        double gain;
        // Example: 70 degrees gives (int) 4.2 = 4 steps and 20·log10(0.2) ≈ −14.
        if (degrees > 3) {
            gain = 20.0 * Math.log10(degrees / 20.0);
        } else {
            gain = -96.0;
        }
        PlayerController.setReverseLevel((float) gain, true);
    }

    private void setVolumeBoost(boolean enabled) {
        // Gain drops to 0 at once. 50 ms later it becomes 1.0 with boost or 0.8 without, the same
        // normal value resetAll uses, and gain, boost flag and state are saved. The Handler posts
        // to the looper of the calling thread.
        PlayerController.setGain(0.0f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final float volume = enabled ? 1.0f : 0.8f;
                PlayerController.setGain(volume);
                settings.setGain(volume);
                settings.setVolumeBoostEnabled(enabled);
                settings.setVolumeBoostState(enabled);
                setVolumeBoostFlag(enabled);
            }
        }, 50);
    }

    /**
     * Enabling reapplies the degree last stored by applyRotateValues through
     * getSavedReverseDegree. Disabling records the knob's current degree and turns reverse off in
     * the player. soundEffect and settings get the flag either way.
     */
    private void setReverseEnabled(boolean enabled) {
        reverseArc.setEnabled(enabled);
        reverseKnob.setEnabled(enabled);
        reverseArc.setImageResource(enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_arc_enabled : musicplayer.equalizer.bassboost.R.drawable.eq_arc_disabled);
        setReverseEnabledFlag(enabled);
        settings.setReverseEnabled(enabled);
        if (enabled) {
            setReverseAmount(settings.getSavedReverseDegree());
        } else {
            resetReverse();
        }
    }

    private void resetReverse() {
        setReverseValue(reverseKnob.getDegree());
        settings.setReverseDegree(reverseKnob.getDegree());
        PlayerController.disableReverse();
    }

    /**
     * Mirrors setReverseEnabled for rotation: the saved degree is reapplied on enable, and the
     * current degree is recorded before rotation is switched off.
     */
    private void setRotateEnabled(boolean enabled) {
        rotateArc.setEnabled(enabled);
        rotateKnob.setEnabled(enabled);
        rotateArc.setImageResource(enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_arc_enabled : musicplayer.equalizer.bassboost.R.drawable.eq_arc_disabled);

        setRotateEnabledFlag(enabled);
        settings.setRotateEnabled(enabled);
        if (enabled) {
            setRotateAmount(settings.getSavedRotateDegree());
        } else {
            resetRotation();
        }
    }

    private void resetRotation() {
        settings.setRotateDegree(rotateKnob.getDegree());
        setRotateValue(rotateKnob.getDegree());
        PlayerController.disableRotate();
    }

    /**
     * Records the timbre type in soundEffect and as the effect timbre setting, separately from
     * setTimbreType.
     */
    private void setEffectType(int type) {
        soundEffect.setTimbreType(type);
        settings.setEffectTimbreType(type);
    }

    private void onTempoChanged(SeekBar seekBar, boolean enabled) {
        // Tempo is the offset from the bar's midpoint, so the middle gives 0. max/2 is integer
        // division: max 61 gives progress − 30.
        float progress = (float) (seekBar.getProgress() - (seekBar.getMax() / 2));
        PlayerController.setTempo(progress);
        setTempoValue(progress);
        settings.setCustomTempo(progress);
        updateTempoText(seekBar, enabled);
    }

    private void onSimpleRateChanged(SeekBar seekBar, boolean enabled) {
        // Adds the 30870 offset, so progress 13230 sends 44100 to the player.
        float progress = seekBar.getProgress() + simpleRateOffset;
        PlayerController.setSampleRate(progress);
        setRateValue(progress);
        settings.setCustomSampleRate(progress);
        updateSimpleRateText(seekBar, enabled);
    }

    private void setPitchEnabled(boolean enabled) {
        soundEffect.setPitchEnabled(enabled ? 1 : 0);
        settings.setPitchEffectEnabled(enabled);
    }

    private void setVolumeBoostFlag(boolean enabled) {
        soundEffect.setVolumeBoost(enabled ? 1 : 0);
    }

    private void setReverseEnabledFlag(boolean enabled) {
        soundEffect.setReverseEnabled(enabled ? 1 : 0);
        settings.setReverseEffectEnabled(enabled);
    }

    private void setRotateEnabledFlag(boolean enabled) {
        soundEffect.setRotateEnabled(enabled ? 1 : 0);
        settings.setRotateEffectEnabled(enabled);
    }

    private void setEffectFlag(boolean enabled) {
        soundEffect.setTimbreEnabled(enabled ? 1 : 0);
    }

    /**balance*****************************************************************************/
    private void setBalanceEnabled(boolean enabled) {
        soundEffect.setBalanceEnabled(enabled ? 1 : 0);
        settings.setBalanceEffectEnabled(enabled);
    }

    private void onGainSwitched(boolean enabled, boolean fromUser) {
        // Disabling only stores the flag; the player gain stays where it was.
        settings.setGainEnabled(enabled);
        if (enabled) {
            PlayerController.setGain(settings.getGain());
        }
        // Like every other switch, only a change by the user marks the effect as changed.
        markChanged(fromUser);
    }
    private void onRotateSwitched(boolean enabled, boolean fromUser) {
        // Changes not made by the user are ignored here; initRotateSwitch applies the stored state
        // itself.
        if (fromUser) {
            setRotateEnabled(enabled);
            markChanged(fromUser);
        }
    }
    private void onReverseSwitched(boolean enabled, boolean fromUser) {
        if (fromUser) {
            setReverseEnabled(enabled);
            markChanged(fromUser);
        }
    }
    private void onEqualizerSwitched(boolean enabled, boolean fromUser) {
        // The player is told first. A user switching it off saves the custom bands and knob
        // degrees; switching it on reloads the stored bands onto the sliders. The sliders then
        // follow the switch, and the preset icons are redrawn in their on or off form.
        PlayerController.setEqualizerEnabled(enabled);
        settings.setEqualizerEnabled(enabled);
        if (!enabled) {
            if (fromUser) {
                applyPresetValues();
            }
        } else {
            loadCurrentBands(false);
        }
        for (int i = 0; i < bandSeekBars.length; i++) {
            bandSeekBars[i].setEnabled(enabled);
        }
        setEqSwitchFlag(enabled);
        updatePresetSelection(currentPreset, enabled);
        markChanged(fromUser);
    }
    private void onBalanceSwitched(boolean enabled, boolean fromUser) {
        // Switching off keeps the knob's balance in settings but sends 0 (centre) to the player;
        // switching on sends the stored balance back. A knob at 249 degrees gives 75 steps, stored
        // as 0.5.
        balanceKnob.setEnabled(enabled);
        balanceArc.setEnabled(enabled);
        balanceArc.setImageResource(enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_arc_enabled : musicplayer.equalizer.bassboost.R.drawable.eq_arc_disabled);
        settings.setBalanceEnabled(enabled);
        setBalanceEnabled(enabled);
        if (enabled) {
            PlayerController.setBalance(settings.getBalance());
        } else {
            float value = (((float) ((int) ((balanceKnob.getDegree() * 100.0f) / 332.0f))) * 0.02f) - 1.0f;
            settings.setBalance(value);
            setBalance(value);
            PlayerController.setBalance(0.0f);
        }
        markChanged(fromUser);
    }

    private void onPitchSwitched(boolean enabled, boolean fromUser) {
        // Same as balance, with pitch 0 sent while off. A knob at 83 degrees gives (int) 25 steps
        // and (0.5 − 1)·10 = −5 stored.
        markChanged(fromUser);
        pitchKnob.setEnabled(enabled);
        pitchArc.setEnabled(enabled);
        pitchArc.setImageResource(enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_arc_enabled : musicplayer.equalizer.bassboost.R.drawable.eq_arc_disabled);

        settings.setPitchEnabled(enabled);
        setPitchEnabled(enabled);
        if (enabled) {
            PlayerController.setPitch(settings.getPitch());
        } else {
            int value = (int) ((((((float) ((int) ((pitchKnob.getDegree() * 100.0f) / 332.0f))) * 0.02f) - 1.0f) * 10.0f));
            settings.setPitch(value);
            setPitchValue(value);
            PlayerController.setPitch(0.0f);
        }
    }

    /**
     * Any user edit resets the stored sound-effect id to -1, which initKnobs later reads as custom
     * tempo and rate. The host's save icon is turned on when the host is a CustomEqActivity with a
     * title view. false does nothing.
     */
    private void markChanged(boolean changed) {
        if (changed) {
            eqChanged = true;
            settings.setSoundEffectId(-1);
            if (getActivity() != null && getActivity() instanceof CustomEqActivity) {
                CustomEqActivity customEqActivity = (CustomEqActivity) getActivity();
                if (customEqActivity != null) {
                    DeepDefaultTitle deepDefaultTitle = customEqActivity.titleView;
                    if (deepDefaultTitle != null) {
                        deepDefaultTitle.setEqSaveIcon(eqChanged);
                        customEqActivity.setEqChanged(eqChanged);
                    }
                }
            }
        }
    }

    /**
     * Refreshes presets, moves sliders and player to the preset's levels, then highlights it,
     * syncs soundEffect and marks the edit.
     */
    public void applyPreset(int preset) {
        loadPresets(preset);
        updatePresetSelection(preset, true);
        markChanged(true);
    }

    /**
     * Reuses the existing list object when there is one, replacing its contents. preset must be a
     * valid index into the refreshed list.
     */
    public void loadPresets(int preset) {
        if (presets != null) {
            presets.clear();
            presets.addAll(presetRepository.getPresets());
        } else {
            presets = presetRepository.getPresets();
        }
        setPresetLevels(preset, presets.get(preset).getLevels());
    }

    public void loadCurrentBands(boolean applyCustom) {
        // A negative index means custom levels, saved band by band; otherwise the levels come from
        // the preset at that index.
        currentPreset = settings.getPresetIndex();
        if (currentPreset < 0) {
            bandLevels[0] = settings.getBand1Level();
            bandLevels[1] = settings.getBand2Level();
            bandLevels[2] = settings.getBand3Level();
            bandLevels[3] = settings.getBand4Level();
            bandLevels[4] = settings.getBand5Level();
            bandLevels[5] = settings.getBand6Level();
            bandLevels[6] = settings.getBand7Level();
            bandLevels[7] = settings.getBand8Level();
            bandLevels[8] = settings.getBand9Level();
            bandLevels[9] = settings.getBand10Level();
        } else {
            // A copy, so later writes to bandLevels[i] leave the preset's own levels as they are.
            bandLevels = presets.get(currentPreset).getLevels().clone();
        }
        // With applyCustom the highlight is matched to the levels before they are applied to the
        // sliders.
        if (applyCustom) {
            matchCustomPreset();
        }
        applyLevels(bandLevels);
    }

    /**
     * Compares the exact Arrays.toString text, so 3000.0 and 2999.9998 don't match. The first
     * match wins, and i then holds its index. No match gives Custom at index -1; a null or empty
     * list changes nothing.
     */
    public void matchCustomPreset() {
        if (customPresets != null && customPresets.size() > 0) {
            boolean exist = false;
            int i = 0;
            String levels = Arrays.toString(bandLevels);
            while (true) {
                if (i >= customPresets.size()) {
                    break;
                }
                if (levels.equals(Arrays.toString(customPresets.get(i).getLevels()))) {
                    exist = true;
                    break;
                }
                i++;
            }
            if (!exist) {
                currentPresetName = "Custom";
                setSelectedPreset(-1);
            } else {
                currentPresetName = customPresets.get(i).getName();
                setSelectedPreset(i);
            }
        }
    }

    /**
     * Persists the bands, the knob degrees, and the tempo and rate progress; that progress is what
     * initKnobs reads back when the id is -1. The seek bars are checked for null in case the view
     * was never created.
     */
    public void saveSettings() {
        applyPresetValues();
        if (tempoSeekBar != null) {
            settings.setTempoProgress(tempoSeekBar.getProgress());
        }
        if (simpleRateSeekBar != null) {
            settings.setSampleRateProgress(simpleRateSeekBar.getProgress());
        }
    }

    private void applyPresetValues() {
        applyCustomBands();
        applyRotateValues();
    }

    /**
     * These are the degrees setRotateEnabled and setReverseEnabled reapply on the next enable.
     */
    private void applyRotateValues() {
        settings.saveRotateDegree(rotateKnob.getDegree());
        settings.saveReverseDegree(reverseKnob.getDegree());
    }

    private void restoreState() {
        // For each effect group the stored type goes into soundEffect, and the controller restores
        // the effect, redrawing the pressed button through that group's callback.
        int compressType = settings.getCompressType();
        setCompressType(compressType);
        PlayerController.restoreCompress(compressType, compressSelectCallback);
        int autoWahMode = settings.getAutoWahType();
        setAutoWahMode(autoWahMode);
        PlayerController.restoreAutoWah(autoWahMode, autoWahSelectCallback);

        int phaserType = settings.getPhaserType();
        // The phaser type is applied through setPhaserType, which reads the stored phaser type
        // itself. The argument passed in is ignored.
        setPhaserType(autoWahMode);
        PlayerController.restorePhaser(phaserType, pharseSelectCallback);
        int chorusType = settings.getChorusType();
        setChorusType(chorusType);
        PlayerController.restoreChorus(chorusType, chorusSelectCallback);
    }

    public void setSelectedPreset(int value) {
        // Does nothing until inflateViews has created the icons.
        if (presetIcons != null) {
            updatePresetSelection(value, true);
        }
    }
    private void updatePresetSelection(final int value, final boolean enabled) {
        currentPreset = value;

        boolean customSelected;
        // Values outside customPresets, -1 included, count as Custom.
        if (value < 0 || value >= customPresets.size()) {
            currentPresetName = "Custom";
            customSelected = true;
        } else {
            currentPresetName = customPresets.get(currentPreset).getName();
            customSelected = false;
        }

        // Icons 0..9 take an on, off or plain drawable according to selected and enabled; the
        // customize icon at index 10 is only redrawn when value is -1.
        for (int i = 0; i < presetIcons.length; i++) {
            presetLayouts[i].setEnabled(enabled);
            boolean selected = i == value;
            if (i == 0) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon01_normal_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon01_normal_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon01_normal));
            } else if (i == 1) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon02_dance_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon02_dance_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon02_dance));
            } else if (i == 2) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon03_folk_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon03_folk_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon03_folk));
            } else if (i == 3) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon04_hip_hop_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon04_hip_hop_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon04_hip_hop));
            } else if (i == 4) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon05_pop_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon05_pop_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon05_pop));
            } else if (i == 5) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon06_classical_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon06_classical_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon06_classical));
            } else if (i == 6) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon07_flat_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon07_flat_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon07_flat));
            } else if (i == 7) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon08_heavy_metal_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon08_heavy_metal_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon08_heavy_metal));
            } else if (i == 8) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon09_jazz_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon09_jazz_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon09_jazz));
            } else if (i == 9) {
                presetIcons[i].setImageDrawable(ResourceCompat.getDrawable(getActivity(), selected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon10_rock_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon10_rock_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon10_rock));
            }
            if (value == -1) {
                presetIcons[presetIcons.length - 1].setImageDrawable(ResourceCompat.getDrawable(getActivity(), customSelected ? (enabled ? musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon11_customize_on
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon11_customize_off)
                        : musicplayer.equalizer.bassboost.R.drawable.eq_equalizer_button_icon11_customize));
            }
        }

        if (value >= 0) {
            presetIcons[presetIcons.length - 1].setVisibility(View.GONE);
            customText.setVisibility(View.GONE);
            // Centres the selected layout: left 600, screen width 1080 and width 200 give a scroll
            // to 600 − (540 − 100) = 160. post waits for layout, so getLeft and getWidth are
            // current.
            presetScrollView.post(new Runnable() {
                @Override
                public void run() {
                    presetScrollView.smoothScrollTo(presetLayouts[value].getLeft() - ((AppContext.getScreenWidth() / 2) - (presetLayouts[value].getWidth() / 2)), 0);
                }
            });
        } else {
            presetIcons[presetIcons.length - 1].setVisibility(View.VISIBLE);
            customText.setVisibility(View.VISIBLE);
            // Custom sits at the end of the row, so the row scrolls fully right after 50 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presetScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 50);
        }

        // Runs last because it branches on currentPresetName and currentPreset, both set above.
        applyBandsToSoundEffect();
    }

    /**
     * Both public entries lead to setBandLevels.
     */
    public void setPresetLevels(int preset, float[] levels) {
        setBandLevels(levels);
    }

    public void applyLevels(float[] levels) {
        setBandLevels(levels);
    }

    private void setBandLevels(float[] levels) {
        userDraggingBand = false;
        if (bandSeekBars != null) {
            for (int i = 0; i < bandSeekBars.length; i++) {
                // Inverse of setBandLevel: a level of 0 gives progress 50 and 15000 gives 100,
                // rounded to the nearest step.
                int value = Math.round((((levels[i] / 1000.0f) + 15.0f) / 0.3f));
                // Moving the slider first keeps the UI in step; setBandLevel then applies the
                // level if the equalizer is on.
                bandSeekBars[i].setProgress(value);
                setBandLevel(value, i, false);
            }
            // One commit after all ten bands. While the equalizer is off, setBandLevel returns
            // early, so the sliders move but the player and bandLevels keep their previous values.
            PlayerController.commitBands();
        }
    }

    /**
     * Public entry for a full reset of every effect.
     */
    public void resetPresets() {
        resetAll();
    }

    private void resetAll() {
        // Switches every effect off in player and settings, then re-runs initEffect and initViews
        // so the UI reloads from the reset settings. This time the listeners are already attached,
        // so programmatic slider and knob moves during the reload reach them.
        if (editSoundEffectId != 0) {
            PlayerController.disableReverse();
            PlayerSettings.getInstance(getActivity()).setReverseEnabled(false);
        }

        if (editSoundEffectId != 1) {
            PlayerController.disableRotate();
            PlayerSettings.getInstance(getActivity()).setRotateEnabled(false);
        }

        PlayerController.disableEqualizer();
        PlayerSettings.getInstance(getActivity()).setEqualizerEnabled(false);
        PlayerController.selectTimbre(38, null, true);
        PlayerSettings.getInstance(getActivity()).setTimbreEnabled(false);

        PlayerSettings.getInstance(getActivity()).setPitchEnabled(false);
        PlayerSettings.getInstance(getActivity()).setTimbreType(38);
        PlayerSettings.getInstance(getActivity()).setSoundEffectId(-1);
        // 13230 + 30870 = 44100 once onSimpleRateChanged adds its offset.
        PlayerSettings.getInstance(getActivity()).setSampleRateProgress(13230);
        PlayerSettings.getInstance(getActivity()).setTempoProgress(30);

        if (PlayerSettings.getInstance(getActivity()).isToneHighMode()) {
            // Knob step 15 gives (0.3 − 1)·10, about −7; step 36 in the low branch gives about
            // −2.8 before truncation toward zero.
            PlayerSettings.getInstance(getActivity()).setPitch((int) ((((float) 15 * 0.02f) - 1.0f) * 10.0f));
            PlayerController.setPitch(0);

        } else if (PlayerSettings.getInstance(getActivity()).isToneLowMode()) {
            PlayerSettings.getInstance(getActivity()).setPitch((int) ((((float) 36 * 0.02f) - 1.0f) * 10.0f));
            PlayerController.setPitch(0);
        }

        PlayerController.setBalance(0.0f);
        PlayerSettings.getInstance(getActivity()).setBalance(0.0f);
        PlayerSettings.getInstance(getActivity()).setBalanceEnabled(false);
        // Whatever tone-mode branch ran above, pitch ends at 0 in both player and settings.
        PlayerController.setPitch(0.0f);
        PlayerSettings.getInstance(getActivity()).setPitch(0.0f);
        // 0.8 is the normal, non-boost gain, as in setVolumeBoost.
        PlayerController.setGain(0.8f);
        PlayerSettings.getInstance(getActivity()).setVolumeBoostEnabled(false);
        PlayerController.disableAutoWah();
        PlayerController.disableChorus();
        PlayerController.disableCompressor();
        PlayerController.disablePhaser();
        // The flag is set directly, so the host activity's save icon is not updated here.
        eqChanged = true;
        initEffect();
        initViews();
    }

    private void selectTimbreRude() {
        // Each timbre select sends its button's type with fromUser true, so timbreSelectCallback
        // also moves the tempo and rate bars to that timbre.
        PlayerController.selectTimbre(24, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreSolid() {
        PlayerController.selectTimbre(25, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreAbound() {
        PlayerController.selectTimbre(32, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreStrong() {
        PlayerController.selectTimbre(33, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreSteady() {
        PlayerController.selectTimbre(34, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreResonant() {
        PlayerController.selectTimbre(35, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreAmiable() {
        PlayerController.selectTimbre(39, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreTall() {
        PlayerController.selectTimbre(40, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreColoratura() {
        PlayerController.selectTimbre(41, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreCrisp() {
        PlayerController.selectTimbre(48, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreBright() {
        PlayerController.selectTimbre(49, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectTimbreExpress() {
        PlayerController.selectTimbre(51, timbreSelectCallback, true);
        markChanged(true);
    }

    private void selectAutoWahHit() {
        // Auto-wah selects follow the same order: player first, then the stored type into
        // soundEffect, then markChanged.
        PlayerController.setAutoWahHitFast(true, autoWahSelectCallback);
        setAutoWahMode(0);
        markChanged(true);
    }

    private void selectAutoWahFast() {
        PlayerController.setAutoWahFast(true, autoWahSelectCallback);
        setAutoWahMode(1);
        markChanged(true);
    }

    private void selectAutoWahSlow() {
        PlayerController.setAutoWahSlow(true, autoWahSelectCallback);
        setAutoWahMode(2);
        markChanged(true);
    }

    private void selectChorusFlanger() {
        // Chorus selects hand chorusSelectCallback to the controller so the pressed button can be
        // redrawn.
        PlayerController.setChorusFlanger(true, chorusSelectCallback);
        setChorusType(0);
        markChanged(true);
    }

    private void selectChorusChipmunk() {
        PlayerController.setChorusChipmunk(true, chorusSelectCallback);
        setChorusType(5);
        markChanged(true);
    }

    private void selectChorusDevil() {
        PlayerController.setChorusDevil(true, chorusSelectCallback);
        setChorusType(3);
        markChanged(true);
    }

    private void selectChorusVoices() {
        PlayerController.setChorusVoices(true, chorusSelectCallback);
        setChorusType(4);
        markChanged(true);
    }

    private void selectChorusEgr() {
        PlayerController.setChorusEgr(true, chorusSelectCallback);
        setChorusType(1);
        markChanged(true);
    }

    private void selectChorusAirplane() {
        PlayerController.setChorusAirplane(true, chorusSelectCallback);
        setChorusType(7);
        markChanged(true);
    }

    private void selectChorusWater() {
        PlayerController.setChorusWater(true, chorusSelectCallback);
        setChorusType(6);
        markChanged(true);
    }

    private void selectChorusMotocycle() {
        PlayerController.setChorusMotorcycle(true, chorusSelectCallback);
        setChorusType(2);
        markChanged(true);
    }

    private void selectPharseBasic() {
        // Phaser selects work like selectPharseInvert above.
        PlayerController.setPhaserBasic(true, pharseSelectCallback);
        setPhaserType(2);
        markChanged(true);
    }
    private void selectPharseFast() {
        PlayerController.setPhaserFast(true, pharseSelectCallback);
        setPhaserType(5);
        markChanged(true);
    }
    private void selectPharseMed() {
        PlayerController.setPhaserMed(true, pharseSelectCallback);
        setPhaserType(4);
        markChanged(true);
    }

    private void selectPharseWfb() {
        PlayerController.setPhaserWfb(true, pharseSelectCallback);
        setPhaserType(3);
        markChanged(true);
    }

    private void selectPharseSlowShift() {
        PlayerController.setPhaserSlowShift(true, pharseSelectCallback);
        setPhaserType(1);
        markChanged(true);
    }

    private void selectPharseTremolo() {
        PlayerController.setPhaserTremolo(true, pharseSelectCallback);
        setPhaserType(7);
        markChanged(true);
    }

    private void selectPhaserShift() {
        PlayerController.setPhaserShift(true, pharseSelectCallback);
        setPhaserType(0);
        markChanged(true);
    }

    private void selectCompressSoft() {
        // Compress selects follow the same pattern with compressSelectCallback.
        PlayerController.setCompressSoft(true, compressSelectCallback);
        setCompressType(0);
        markChanged(true);
    }

    private void selectCompressHard() {
        PlayerController.setCompressHard(true, compressSelectCallback);
        setCompressType(1);
        markChanged(true);
    }

    /**
     * Null before initEffect has run.
     */
    public SoundEffect getSoundEffect() {
        if (soundEffect != null) {
            return soundEffect;
        }
        return null;
    }

    /**
     * Lets the host sync the bar from outside. Once listeners are attached, the change also
     * reaches volumeSeekBarListener, which forwards it to the player.
     */
    public void setVolumeProgress(int volumeProgress) {
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress(volumeProgress);
        }
    }
}
