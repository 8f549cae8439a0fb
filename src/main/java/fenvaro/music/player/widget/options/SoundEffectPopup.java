/*
 * Shows a bottom popup with a grid of sound effects and applies the chosen effect both to the
 * player and to the saved settings. The grid holds the first six or seven stored effects plus a
 * trailing item with id -1, which closes the popup and hands the full list to the callbacks. A tap
 * goes through onEffectClicked to applyEffect. For user actions, applyEffect first clears
 * everything with resetAll, then drives PlayerController for the built-in ids 0 to 5 or hands
 * higher ids to applyEffectSettings, then marks the selection, persists the id and broadcasts a
 * refresh. The switch button turns effects off, or restores the last remembered effect. selectedId
 * mirrors the stored sound-effect id: -1 means none and Integer.MAX_VALUE means an effect rebuilt
 * from the current settings.
 */
package fenvaro.music.player.widget.options;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fenvaro.music.player.adapter.SoundEffectGridAdapter;
import fenvaro.music.player.base.BaseApplication;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.musiclibrary.music.model.EqPreset;

import app.equalizer.core.data.PresetRepository;
import app.audio.core.data.SoundEffectRepository;
import app.player.PlayerController;
import app.util.ArtworkUriFactory;
import app.util.AppContext;
import app.util.PlayerSettings;
import theme.compat.content.res.ResourceCompat;

import java.util.ArrayList;
import java.util.List;

import musicplayer.equalizer.bassboost.R;

/**
 * Uses the callbacks and dismissListener inherited from BasePopupWindow, so those must be set on
 * the base before the popup is shown or its items are tapped.
 */
public class SoundEffectPopup extends BasePopupWindow {

    /**
     * Root of the inflated layout; setupWindow installs it as the window content.
     */
    private View popupView;
    private Context context;
    private ImageView backgroundImage;
    private RecyclerView recyclerView;
    private ImageView gridButton;
    private TextView titleView;
    private TextView cancelButton;
    /**
     * Built over the effects list; the selection loops read adapter items by effects indexes, so
     * the two must line up position for position.
     */
    private SoundEffectGridAdapter effectAdapter;
    /**
     * Visible grid items: the first six or seven entries of allEffects, followed by the id -1 item
     * from addCustomItem.
     */
    private List<SoundEffect> effects;
    /**
     * -1 means no effect is active. resetAll sets it to -1 and applyEffect sets it afterwards, and
     * onDismiss writes it back to the settings.
     */
    public int selectedId = -1;

    /**
     * Ten band levels. A sets the first five bands to -6.5 and the last five to 1.2; B is the
     * mirror image. Each is sent as a gain in dB and as a level in dB times 1000, as the EQ pages do.
     */
    private float[] presetGainsA = {-6.5f, -6.5f, -6.5f, -6.5f, -6.5f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};
    private float[] presetGainsB = {1.2f, 1.2f, 1.2f, 1.2f, 1.2f, -6.5f, -6.5f, -6.5f, -6.5f, -6.5f};
    /**
     * Loaded once in initPresets; applyEffectSettings reads an entry from it whenever an effect's
     * preset index is zero or more.
     */
    public List<EqPreset> presets = null;
    private PresetRepository presetRepository;
    private Vibrator vibrator;
    /**
     * True after a built-in title (ids 0 to 5) or the plain title is shown, false for the
     * customize title and for named user effects.
     */
    public boolean titleIsDefault = false;
    /**
     * Full list from the repository; it stays null until loadEffects or a reloading updateEffects
     * runs, and onGridClicked and the custom item both read it.
     */
    private List<SoundEffect> allEffects;
    /**
     * A separate PlayerSettings object; other methods write through
     * PlayerSettings.getInstance(context), so both kinds of access occur side by side.
     */
    private PlayerSettings eqSettings;

    /**
     * effects must exist before initViews hands it to the adapter. eqSettings must be set before
     * initViews, which reads the stored effect id. The listeners are attached last because they
     * need the views found in initViews.
     */
    public SoundEffectPopup(Context context) {
        super(context);
        effects = new ArrayList<>();
        eqSettings = new PlayerSettings(AppContext.getContext());
        this.context = context;
        initViews();
        initListeners();
    }

    private void initViews() {
        // Inflated without a parent, so the window size comes from setupWindow rather than from
        // the layout's root parameters.
        this.popupView = LayoutInflater.from(context).inflate(R.layout.sound_effect_list, null);
        // Must follow the inflate, since it installs popupView as the content.
        setupWindow();
        backgroundImage = popupView.findViewById(R.id.iv_play_backgroud);
        backgroundImage.setImageDrawable(ResourceCompat.getDrawable(context, R.drawable.splash_skin_1_bg_shape));
        recyclerView = popupView.findViewById(R.id.recyclerview);
        titleView = popupView.findViewById(R.id.playlist_title);
        cancelButton = popupView.findViewById(R.id.tv_cancel);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        gridButton = popupView.findViewById(R.id.sound_grid);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four columns, so the seven or eight items fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        effectAdapter = new SoundEffectGridAdapter(R.layout.item_sound_effect_grid, effects);
        effectAdapter.setHasStableIds(true);
        recyclerView.setAdapter(effectAdapter);
        // Reads the stored id into selectedId before the switch icon is drawn: the icon shows off
        // when that id is -1.
        initPresets();
        updateSwitchIcon(eqSettings.getSoundEffectId() == -1);
    }

    private void setupWindow() {
        // Spans the full screen width; the height follows the content.
        setWidth(AppContext.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popupView);
        // Focusable with outside touches enabled, so the popup takes input while open and a tap
        // outside can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.nowplaylist);
    }

    private void initPresets() {
        presetRepository = new PresetRepository(AppContext.getContext());
        presets = presetRepository.getPresets();
        // Used only by vibrateIfEnabled for the short tap feedback.
        vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        selectedId = eqSettings.getSoundEffectId();
    }

    private void initListeners() {
        BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SoundEffect> data = adapter.getData();
                SoundEffect effect = data.get(position);
                // Ids of zero and above are real effects; a negative id is the trailing item from
                // addCustomItem.
                if (effect.getId() >= 0) {
                    // A tap on an item in editing mode only leaves editing mode and refreshes that
                    // one cell; no effect is applied.
                    if (effect.isEditing()) {
                        effect.setEditing(false);
                        adapter.notifyItemChanged(position);
                    } else {
                        onEffectClicked(data.get(position));
                    }
                } else {
                    // allEffects may still be null here; openCustomList then only dismisses.
                    openCustomList(allEffects);
                }
            }
        };
        BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        };
        effectAdapter.setOnItemClickListener(itemClickListener);
        effectAdapter.setOnItemChildClickListener(itemChildClickListener);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title closes the popup and reports the full effect list to the callbacks,
                // while cancel only dismisses.
                switch (view.getId()) {
                    case R.id.playlist_title:
                    case R.id.popu_back:
                        SoundEffectPopup.this.dismiss();
                        // callbacks may be unset, so closing works without a listener.
                        if (SoundEffectPopup.this.callbacks != null) {
                            SoundEffectPopup.this.callbacks.onEffectsClosed((ArrayList<SoundEffect>) SoundEffectPopup.this.allEffects);
                        }
                        break;
                    case R.id.sound_grid:
                        SoundEffectPopup.this.onGridClicked();
                        break;
                    case R.id.tv_cancel:
                        SoundEffectPopup.this.dismiss();
                        break;
                }
            }
        };
        gridButton.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * An effect counts as active only when the stored id is not -1 and matches selectedId. Tapping
     * the active effect turns everything off; tapping any other one applies it as a user choice
     * and remembers it as the last effect.
     */
    private void onEffectClicked(SoundEffect effect) {
        boolean effectDisabled = eqSettings.getSoundEffectId() == -1;
        if (!effectDisabled && selectedId == effect.getId()) {
            resetEffect();
            effectAdapter.notifyDataSetChanged();
            updateSwitchIcon(true);
        } else {
            applyEffect(effect, true, true);
            updateSwitchIcon(false);
        }
    }

    /**
     * rememberLast records the id as the last effect, which the on/off switch restores.
     * fromUser is true for user actions: it clears all effects first, drives the player for
     * built-in ids 0 to 5 and persists the choice. It is false when effects are reloaded, so
     * nothing is cleared and the built-in ids mostly only update the title.
     */
    private void applyEffect(SoundEffect effect, boolean rememberLast, boolean fromUser) {
        // A null effect gives id -1, which matches no branch below. On the user path it only
        // clears everything and deselects all items.
        int id = effect == null ? -1 : effect.getId();
        if (fromUser) {
            // Passing the id lets resetAll leave reverse on for id 0 and rotate on for id 1, so
            // the effect about to be applied is not torn down first.
            resetAll(id);
        }
        if (id == 0) {
            updateTitle(effect);
            if (fromUser) {
                // The reverse degree for this id is stored later by saveCurrentEffect, through
                // saveReverse.
                PlayerController.setReverseLevel(0.1f, true);
                eqSettings.setReverseEnabled(true);
            }
        } else if (id == 1) {
            updateTitle(effect);
            if (fromUser) {
                PlayerController.setReverseLevel(0.1f, true);
                // Rotate progress divided by 332 gives the level here. Example: 166 gives 0.5.
                PlayerController.setRotateLevel((eqSettings.getRotateDegree() / 332.0f * 100f) * 0.01f, true);
            }
        } else if (id == 2) {
            updateTitle(effect);
            if (fromUser) {
                applyBandsB();
            }
        } else if (id == 3) {
            if (fromUser) {
                updateTitle(effect);
                applyBandsA();
            }
        } else if (id == 4) {
            // When the tone-high flag is set, the flag is cleared and the pitch from the saved
            // degree is applied instead of timbre 40. This runs on both paths and leaves the title
            // as it was.
            if (eqSettings.isToneHighMode()) {
                eqSettings.setToneHighMode(false);
                applyToneHigh((int) eqSettings.getToneHighDegree());
            } else {
                if (fromUser) {
                    updateTitle(effect);
                    PlayerController.selectTimbre(40, null, true);
                    eqSettings.setTimbreEnabled(true);
                }
            }
        } else if (id == 5) {
            // Same pattern as id 4, but with the low flag, the low degree and timbre 33.
            if (eqSettings.isToneLowMode()) {
                eqSettings.setToneLowMode(false);
                applyToneLow((int) eqSettings.getToneLowDegree());
            } else {
                updateTitle(effect);
                if (fromUser) {
                    PlayerController.selectTimbre(33, null, true);
                    eqSettings.setTimbreEnabled(true);
                }
            }
        } else if (id > 5) {
            updateTitle(effect);
            applyEffectSettings(effect);
        }
        // Set after resetAll, which had reset selectedId to -1.
        selectedId = id;
        // Only the matching item stays selected; every other item also leaves editing mode.
        for (int i = 0; i < effects.size(); i++) {
            if (selectedId == effects.get(i).getId()) {
                effectAdapter.getItem(i).setSelected(true);
            } else {
                effectAdapter.getItem(i).setSelected(false);
                effectAdapter.getItem(i).setEditing(false);
            }
        }
        effectAdapter.notifyDataSetChanged();
        vibrateIfEnabled();
        // An id of -1 leaves the stored ids untouched (on the user path resetAll has already
        // stored -1), so the last effect id is never overwritten with -1 here and the switch can
        // still restore it.
        if (selectedId >= 0) {
            eqSettings.setSoundEffectId(id);
            if (rememberLast) {
                eqSettings.setLastEffectId(id);
            }
        }
        // saveCurrentEffect switches on selectedId, which is why it runs after selectedId is
        // updated.
        if (fromUser) {
            saveCurrentEffect(effect);
        }
        // Tells other screens that tempo-related values may have changed; it is sent on every
        // apply, including reloads.
        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val"));
    }

    private void vibrateIfEnabled() {
        if (eqSettings.isVibrateEnabled()) {
            // Pattern of no delay then 5 ms of vibration; the -1 means the pattern does not
            // repeat.
            vibrator.vibrate(new long[]{0L, 5L}, -1);
        }
    }

    /**
     * Applied for id 3. The gains go out exactly as listed, without the 0.3 snapping used in
     * applyBands, and a single commitBands follows all ten. Example: band 0 is sent as -6.5 and
     * -6500.
     */
    private void applyBandsA() {
        for (int i = 0; i < 10; i++) {
            PlayerController.setBandGain(i, presetGainsA[i]);
            PlayerController.setBandLevel(i, presetGainsA[i] * 1000.0f);
        }
        PlayerController.commitBands();
    }


    /**
     * Applied for id 2; it is the same loop as applyBandsA but over the mirrored gains, so band 0
     * is sent as 1.2 and 1200.
     */
    private void applyBandsB() {
        for (int i = 0; i < 10; i++) {
            PlayerController.setBandGain(i, presetGainsB[i]);
            PlayerController.setBandLevel(i, presetGainsB[i] * 1000.0f);
        }
        PlayerController.commitBands();
    }

    /**
     * true shows the off icon. Every call also broadcasts the switch change, including the first
     * call from initViews.
     */
    private void updateSwitchIcon(boolean effectDisabled) {
        gridButton.setImageDrawable(ResourceCompat.getDrawable(context, effectDisabled ? R.drawable.sound_effect_icon03_switch_off : R.drawable.sound_effect_icon03_switch_on));
        if (context != null) {
            context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.eq_switch"));
        }
    }

    /**
     * Builds the sound-effect string, a dash and s, then colours and bolds only the s part.
     * Example: with a prefix of length 5 and a name of length 4, both spans cover characters 5 to
     * 9. A null s throws inside the try, so the title is left as it was.
     */
    private void setTitleText(String s) {
        try {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceCompat.getColor(context, R.color.colorAccent));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(context.getResources().getString(R.string.sound_effect) + "-" + s);
            String prefix = context.getResources().getString(R.string.sound_effect) + "-";
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD); // 粗体
            spannableStringBuilder.setSpan(colorSpan, prefix.length(), prefix.length() + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(styleSpan, prefix.length(), prefix.length() + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableStringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns every effect off and clears the selection and editing flags on the visible items;
     * callers refresh the adapter. The plain title is drawn in the default colour, unlike the
     * accent-coloured names from setTitleText.
     */
    private void resetEffect() {
        resetAll(-1);
        for (int i = 0; i < effects.size(); i++) {
            effectAdapter.getItem(i).setSelected(false);
            effectAdapter.getItem(i).setEditing(false);
        }
        titleIsDefault = true;
        titleView.setText(context.getResources().getString(R.string.sound_effect));
        titleView.setTextColor(ResourceCompat.getColor(context, R.color.default_text_color));
    }

    /**
     * Resets every sound setting to its neutral state in both the player and the settings. It
     * spares reverse only when effectId is 0 and rotate only when it is 1, so any other value,
     * including -1, turns both off. The settings' sound-effect id is stored as -1 here.
     */
    private void resetAll(int effectId) {
        if (effectId != 0) {
            PlayerController.disableReverse();
            eqSettings.setReverseEnabled(false);
        }
        if (effectId != 1) {
            PlayerController.disableRotate();
            Log.e("rotateEnable", "resetAll setRotateEnable:" + false);
            eqSettings.setRotateEnabled(false);
        }
        PlayerController.disableEqualizer();
        eqSettings.setEqualizerEnabled(false);
        // Timbre 38 is also the type that applyToneHigh and applyToneLow switch to before setting
        // the pitch.
        PlayerController.selectTimbre(38, null, true);
        eqSettings.setTimbreEnabled(false);
        eqSettings.setPitchEnabled(false);
        PlayerSettings.getInstance(context).setBalanceEnabled(false);
        eqSettings.setTimbreType(38);
        eqSettings.setSoundEffectId(-1);
        eqSettings.setSampleRateProgress(13230);
        eqSettings.setTempoProgress(30);
        // In a tone mode the stored pitch is derived from a fixed progress: 15 gives (0.3 - 1) *
        // 10 = -7, and 36 gives (0.72 - 1) * 10 = -2.8, which the int cast truncates to -2.
        if (eqSettings.isToneHighMode()) {
            int progress = 15;
            eqSettings.setPitch((int) (((0.02f * progress) - 1) * 10));
            PlayerController.setPitch(0);
        } else if (eqSettings.isToneLowMode()) {
            int progress = 36;
            eqSettings.setPitch((int) (((0.02f * progress) - 1) * 10));
            PlayerController.setPitch(0);
        }
        PlayerController.setBalance(0);
        PlayerSettings.getInstance(context).setBalance(0);
        PlayerController.setPitch(0);
        PlayerSettings.getInstance(context).setPitch(0);
        // The neutral gain is 0.8; applyEffectSettings raises it to 1 only when the full-effect
        // flag is on.
        PlayerController.setGain(0.8f);
        PlayerSettings.getInstance(context).setVolumeBoostEnabled(false);
        PlayerController.disableCompressor();
        PlayerController.disableAutoWah();
        PlayerController.disablePhaser();
        PlayerController.disableChorus();
        PlayerController.commitEffects();
        // Callers that apply an effect set selectedId again after this call.
        selectedId = -1;
    }

    /**
     * Persists what the just-applied built-in or stored effect needs, so that later reloads and
     * the EQ pages find it. It ends by storing selectedId as the sound-effect id, including -1.
     */
    private void saveCurrentEffect(SoundEffect effect) {
        if (selectedId == 0) {
            saveReverse();
        } else if (selectedId == 1) {
            saveReverse();
            saveEffectSettingsRotate();
        } else if (selectedId == 2) {
            applyPresetB();
        } else if (selectedId == 3) {
            applyPresetA();
        } else if (selectedId == 4) {
            // Timbre 40 is stored as enabled only while the tone-high flag is clear.
            if (!eqSettings.isToneHighMode()) {
                eqSettings.setTimbreType(40);
                eqSettings.setTimbreEnabled(true);
                eqSettings.setTimbreType(40);
            }
        } else if (selectedId == 5) {
            if (!eqSettings.isToneLowMode()) {
                eqSettings.setTimbreType(33);
                eqSettings.setTimbreEnabled(true);
                eqSettings.setTimbreType(33);
            }
        } else if (selectedId > 5) {
            // Skipped for Integer.MAX_VALUE inside saveEffectToSettings, since that effect was
            // built from these settings.
            saveEffectToSettings(effect);
        }
        eqSettings.setSoundEffectId(selectedId);
    }

    /**
     * Persists the id 3 bands as levels times 1000, so band 1 stores -6500. A preset index of -1
     * marks the bands as manual rather than taken from a preset.
     */
    private void applyPresetA() {
        //保存预设
        eqSettings.setBand1Level(presetGainsA[0] * 1000.0f);
        eqSettings.setBand2Level(presetGainsA[1] * 1000.0f);
        eqSettings.setBand3Level(presetGainsA[2] * 1000.0f);
        eqSettings.setBand4Level(presetGainsA[3] * 1000.0f);
        eqSettings.setBand5Level(presetGainsA[4] * 1000.0f);
        eqSettings.setBand6Level(presetGainsA[5] * 1000.0f);
        eqSettings.setBand7Level(presetGainsA[6] * 1000.0f);
        eqSettings.setBand8Level(presetGainsA[7] * 1000.0f);
        eqSettings.setBand9Level(presetGainsA[8] * 1000.0f);
        eqSettings.setBand10Level(presetGainsA[9] * 1000.0f);
        eqSettings.setPresetIndex(-1);
        eqSettings.setEqualizerEnabled(true);
    }

    /**
     * The id 2 counterpart of applyPresetA; band 1 stores 1200 and band 6 stores -6500.
     */
    private void applyPresetB() {
        //保存预设
        eqSettings.setBand1Level(presetGainsB[0] * 1000.0f);
        eqSettings.setBand2Level(presetGainsB[1] * 1000.0f);
        eqSettings.setBand3Level(presetGainsB[2] * 1000.0f);
        eqSettings.setBand4Level(presetGainsB[3] * 1000.0f);
        eqSettings.setBand5Level(presetGainsB[4] * 1000.0f);
        eqSettings.setBand6Level(presetGainsB[5] * 1000.0f);
        eqSettings.setBand7Level(presetGainsB[6] * 1000.0f);
        eqSettings.setBand8Level(presetGainsB[7] * 1000.0f);
        eqSettings.setBand9Level(presetGainsB[8] * 1000.0f);
        eqSettings.setBand10Level(presetGainsB[9] * 1000.0f);
        eqSettings.setPresetIndex(-1);
        eqSettings.setEqualizerEnabled(true);
    }


    private void saveReverse() {
        // Ids 0 and 1 both store reverse with degree 60.
        eqSettings.setReverseDegree(60);
        eqSettings.setReverseEnabled(true);
    }

    /**
     * Copies the current rotate degree into the saved-degree slot as well; applyEffectSettings
     * reads that slot for the Integer.MAX_VALUE effect.
     */
    private void saveEffectSettingsRotate() {
        float progress = eqSettings.getRotateDegree();
        eqSettings.setRotateDegree(progress);
        Log.e("rotateEnable", "saveRotate setRotateEnable:" + true);
        eqSettings.setRotateEnabled(true);
        eqSettings.saveRotateDegree(progress);
    }

    private void saveEffectToSettings(SoundEffect effect) {
        // Negative ids and Integer.MAX_VALUE are skipped, so only stored user effects are copied
        // into settings.
        if (effect.getId() >= 0 && effect.getId() != Integer.MAX_VALUE) {
            PlayerSettings.getInstance(context).setBand1Level(effect.getBand1Level());
            PlayerSettings.getInstance(context).setBand2Level(effect.getBand2Level());
            PlayerSettings.getInstance(context).setBand3Level(effect.getBand3Level());
            PlayerSettings.getInstance(context).setBand4Level(effect.getBand4Level());
            PlayerSettings.getInstance(context).setBand5Level(effect.getBand5Level());
            PlayerSettings.getInstance(context).setBand6Level(effect.getBand6Level());
            PlayerSettings.getInstance(context).setBand7Level(effect.getBand7Level());
            PlayerSettings.getInstance(context).setBand8Level(effect.getBand8Level());
            PlayerSettings.getInstance(context).setBand9Level(effect.getBand9Level());
            PlayerSettings.getInstance(context).setBand10Level(effect.getBand10Level());
            PlayerSettings.getInstance(context).setPresetIndex(effect.getPresetIndex());
            // Each enabled flag is kept in the effect as the int 1; any other value counts as off.
            PlayerSettings.getInstance(context).setEqualizerEnabled(effect.getEqualizerEnabled() == 1);
            boolean eqEnabled = effect.getToneEnabled() == 1;
            PlayerSettings.getInstance(context).setTimbreEnabled(eqEnabled);
            if (eqEnabled) {
                // Type 54 fills the custom tempo and sample-rate slots; every other type fills the
                // timbre slots. The type itself is stored in both cases.
                boolean toneHigh = effect.getToneType() != 54;
                if (toneHigh) {
                    PlayerSettings.getInstance(context).setTimbreTempo(effect.getTempo());
                    PlayerSettings.getInstance(context).setTimbreSampleRate(effect.getSampleRate());
                    PlayerSettings.getInstance(context).setTimbreType(effect.getToneType());
                } else {
                    PlayerSettings.getInstance(context).setCustomTempo(effect.getTempo());
                    PlayerSettings.getInstance(context).setCustomSampleRate(effect.getSampleRate());
                    PlayerSettings.getInstance(context).setTimbreType(effect.getToneType());
                }
            }
            boolean rotateEnable = effect.getRotateEnabled() == 1;
            Log.e("rotateEnable", "saveCustomEqPreset setRotateEnable:" + rotateEnable);
            PlayerSettings.getInstance(context).setRotateEnabled(rotateEnable);
            float rotateProgress = effect.getRotateValue();
            // A degree or value is written only when its feature is on, so a disabled feature
            // keeps its previously saved value.
            if (rotateEnable) {
                PlayerSettings.getInstance(context).setRotateDegree(rotateProgress);
            }
            // The effect's 3D-bass fields map to the reverse settings, and its loudness fields map
            // to pitch.
            boolean bass3DEnable = effect.getBass3dEnabled() == 1;
            PlayerSettings.getInstance(context).setReverseEnabled(bass3DEnable);
            float bass3DProgress = effect.getBass3dValue();
            if (bass3DEnable) {
                PlayerSettings.getInstance(context).setReverseDegree(bass3DProgress);
            }
            boolean balanceEnable = effect.getBalanceEnabled() == 1;
            PlayerSettings.getInstance(context).setBalanceEnabled(balanceEnable);
            float balance = effect.getBalance();
            if (balanceEnable) {
                PlayerSettings.getInstance(context).setBalance(balance);
            }
            boolean loudnessEnable = effect.getLoudnessEnabled() == 1;
            PlayerSettings.getInstance(context).setPitchEnabled(loudnessEnable);
            float loudnessProgress = effect.getLoudnessValue();
            if (loudnessEnable) {
                PlayerSettings.getInstance(context).setPitch(loudnessProgress);
            }
            boolean customEnable = effect.getFullEffectEnabled() == 1;
            // Written only when on. On the user path resetAll has already stored false, so an
            // effect without this flag leaves it off.
            if (customEnable) {
                PlayerSettings.getInstance(context).setVolumeBoostEnabled(customEnable);
            }
        }
    }


    /**
     * Dismisses first, so the full list opens with the popup closed; without callbacks or a loaded
     * list, the tap only closes the popup.
     */
    private void openCustomList(List<SoundEffect> data) {
        dismiss();
        if (callbacks != null && data != null) {
            callbacks.onShowAllEffects((ArrayList<SoundEffect>) data);
        }
    }

    /**
     * Applies every part of an effect to the player. For Integer.MAX_VALUE each value comes from
     * the current settings; for any other id it comes from the effect's own fields. The enable
     * flags are also written back to the settings. A null effect turns everything off through
     * resetEffect.
     */
    private void applyEffectSettings(SoundEffect effect) {
        if (effect == null) {
            resetEffect();
        } else {
            int id = effect.getId();
            boolean eqEnable = (id == Integer.MAX_VALUE) ? eqSettings.isEqualizerEnabled() : (effect.getEqualizerEnabled() == 0 ? false : true);
            PlayerController.setEqualizerEnabled(eqEnable);
            eqSettings.setEqualizerEnabled(eqEnable);
            int presetIndex = id == Integer.MAX_VALUE ? eqSettings.getPresetIndex() : effect.getPresetIndex();
            // Writes the resolved index back into the effect, so the Integer.MAX_VALUE effect
            // carries the stored preset index.
            effect.setPresetIndex(presetIndex);
            // gains stays null for an index below zero and is read only when the index is zero or
            // more; such an index must fall within presets.
            float[] gains = (presetIndex >= 0) ? presets.get(presetIndex).getLevels() : null;
            if (eqEnable) {
                float[] eqValues = new float[]{
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[0] : eqSettings.getBand1Level()) : effect.getBand1Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[1] : eqSettings.getBand2Level()) : effect.getBand2Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[2] : eqSettings.getBand3Level()) : effect.getBand3Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[3] : eqSettings.getBand4Level()) : effect.getBand4Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[4] : eqSettings.getBand5Level()) : effect.getBand5Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[5] : eqSettings.getBand6Level()) : effect.getBand6Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[6] : eqSettings.getBand7Level()) : effect.getBand7Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[7] : eqSettings.getBand8Level()) : effect.getBand8Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[8] : eqSettings.getBand9Level()) : effect.getBand9Level(),
                        id == Integer.MAX_VALUE ? (presetIndex >= 0 ? gains[9] : eqSettings.getBand10Level()) : effect.getBand10Level()
                };
                // applyBands sends the ten levels without committing; the commitBands at the end
                // of this method sends them.
                applyBands(eqValues);
            } else {
                PlayerController.disableEqualizer();
            }
            boolean toneEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isTimbreEnabled() : effect.getToneEnabled() == 1;
            if (toneEnable) {
                int tone = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getTimbreType() : effect.getToneType();
                // Tone type 54 plays the manual tempo and pitch (sample rate). Any other type is
                // sent as the tone type, which plays its own pair.
                boolean tone3D = tone != 54;
                float tempo = id == Integer.MAX_VALUE ? tone3D ? PlayerSettings.getInstance(context).getTimbreTempo() : PlayerSettings.getInstance(context).getCustomTempo() : effect.getTempo();
                float sampleRate = id == Integer.MAX_VALUE ? tone3D ? PlayerSettings.getInstance(context).getTimbreSampleRate() : PlayerSettings.getInstance(context).getCustomSampleRate() : effect.getSampleRate();
                if (tone3D) {
                    PlayerController.selectTimbre(tone, null, true);
                } else {
                    PlayerController.setTempo(tempo);
                    PlayerController.setSampleRate(sampleRate);
                }
            }
            // Stored even when tone is off, so the timbre flag always matches this effect.
            eqSettings.setTimbreEnabled(toneEnable);
            boolean rotateEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isRotateEnabled() : effect.getRotateEnabled() == 1;
            PlayerSettings.getInstance(context).setRotateEnabled(rotateEnable);
            float rotate = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getSavedRotateDegree() : effect.getRotateValue();
            if (rotateEnable) {
                // Degree divided by 332 gives the level. Example: 83 gives 0.25.
                PlayerController.setRotateLevel((rotate * 100f / 332f) * 0.01f, true);
            }
            boolean bass3DEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isReverseEnabled() : effect.getBass3dEnabled() == 1;
            PlayerSettings.getInstance(context).setReverseEnabled(bass3DEnable);
            float bass3DProgress = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getSavedReverseDegree() : effect.getBass3dValue();
            if (bass3DEnable) {
                // Progress is scaled to a 0 to 20 step and turned into a decibel level.
                // Example: 332 gives 20, so 20 * log10(1) = 0; 166 gives 10, so 20 * log10(0.5) is
                // about -6. Any step of 3 or less, such as progress 66 (step 3), gives -96.
                int realProgress = (int) (bass3DProgress * 20.0f / 332.0f);
                double dB = realProgress > 3 ? 20.0 * Math.log10(realProgress / 20.0) : -96.0;
                PlayerController.setReverseLevel((float) dB, true);
            }
            boolean balanceEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isBalanceEnabled() : effect.getBalanceEnabled() == 1;
            PlayerSettings.getInstance(context).setBalanceEnabled(balanceEnable);
            float balance = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getBalance() : effect.getBalance();
            if (balanceEnable) {
                PlayerController.setBalance(balance);
            }
            boolean loudnessEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isPitchEnabled() : effect.getLoudnessEnabled() == 1;
            PlayerSettings.getInstance(context).setPitchEnabled(loudnessEnable);
            float loudnessProgress = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getPitch() : effect.getLoudnessValue();
            if (loudnessEnable) {
                PlayerController.setPitch(loudnessProgress);
            }
            boolean customEnable = id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).isVolumeBoostEnabled() : effect.getFullEffectEnabled() == 1;
            PlayerSettings.getInstance(context).setVolumeBoostEnabled(customEnable);
            // When off, the gain is not touched here; on the user path resetAll has already set it
            // to 0.8.
            if (customEnable) {
                //全套
                PlayerController.setGain(1);
            }
            // The four effect types are restored before the single commitEffects, and the bands
            // are committed last.
            PlayerController.restoreCompress(id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getCompressType() : effect.getCompressType(), null);
            PlayerController.restoreAutoWah(id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getAutoWahType() : effect.getAutoWahType(), null);
            PlayerController.restorePhaser(id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getPhaserType() : effect.getPhaserType(), null);
            PlayerController.restoreChorus(id == Integer.MAX_VALUE ? PlayerSettings.getInstance(context).getChorusType() : effect.getChorusType(), null);
            PlayerController.commitEffects();
            PlayerController.commitBands();
        }
    }

    /**
     * Switches the player to timbre 38 if it uses another type, enables pitch, and maps the
     * progress to a pitch with a 150 offset and integer steps. Example: 100 gives (250 * 100) /
     * 332 = 75, then (1.5 - 1) * 10 = 5; 0 gives 45, then -1.
     */
    private void applyToneHigh(int progress) {
        int id = PlayerController.getToneType();
        if (id != 38) {
            eqSettings.setTimbreType(38);
            eqSettings.setTimbreEnabled(false);
            PlayerController.selectTimbre(38, null, true);
        }
        if (!eqSettings.isPitchEnabled()) {
            eqSettings.setPitchEnabled(true);
        }
        Log.e("changeToneLow", "dataDegree:" + progress);
        // The integer division drops the fraction before the pitch step is computed.
        int dataDegree = (progress + 150) * 100 / 332;
        float dataFinal = (int) ((dataDegree * 0.02f - 1) * 10);
        PlayerController.setPitch(dataFinal);
        eqSettings.setPitch(dataFinal);
        eqSettings.setToneHighDegree(progress);
    }

    /**
     * The low counterpart of applyToneHigh with no offset. Example: 0 gives -10, 166 gives 50 and
     * so 0, and 332 gives 100 and so 10.
     */
    private void applyToneLow(int progress) {
        int id = PlayerController.getToneType();
        if (id != 38) {
            eqSettings.setTimbreType(38);
            eqSettings.setTimbreEnabled(false);
            PlayerController.selectTimbre(38, null, true);
        }
        if (!eqSettings.isPitchEnabled()) {
            eqSettings.setPitchEnabled(true);
        }
        Log.e("changeToneLow", "dataDegree:" + progress);
        int dataDegree = progress * 100 / 332;
        // The int cast truncates toward zero, so the pitch is always a whole number.
        float dataFinal = (int) ((dataDegree * 0.02f - 1) * 10);
        PlayerController.setPitch(dataFinal);
        eqSettings.setPitch(dataFinal);
        eqSettings.setToneLowDegree(progress);
    }

    /**
     * Skipped when nothing is playing. Otherwise it passes the current song id, the audio session
     * id and these settings, with 0 as the first argument.
     */
    public void syncEqualizer() {
        if (PlayerController.getCurrentSong() != null && eqSettings != null) {
            ArtworkUriFactory.notifyEffectChanged(0, PlayerController.getCurrentSong().getId(), PlayerController.getAudioSessionId(), eqSettings);
        }
    }

    /**
     * Unlike applyBandsA and applyBandsB, this one does not commit; applyEffectSettings calls
     * commitBands after all other effects are set.
     */
    private void applyBands(float[] gainsB) {
        for (int i = 0; i < 10; i++) {
            // Band gains are stored multiplied by 1000. This converts to a level, snaps it to the
            // nearest 0.3 step above -15, and sends both forms (gain in dB, level in dB x 1000). Example: -6500 gives -6.5 + 15 = 8.5,
            // and 8.5 / 0.3 = 28.33, rounded to 28, so the level is 28 * 0.3 - 15 = -6.6 and the
            // gain is -6600.
            int dataInt = Math.round((gainsB[i] / 1000f + 15) / 0.3f);
            float dataFinal = (dataInt * 0.3f) - 15;
            PlayerController.setBandGain(i, dataFinal);
            PlayerController.setBandLevel(i, dataFinal * 1000f);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Stores the current selection on every dismiss, so an effect turned off persists as -1.
        PlayerSettings.getInstance(context).setSoundEffectId(selectedId);
    }

    @Override
    public void showAtAnchor(View view) {
        // The base call runs first; the popup is then placed bottom-left, shifted by the negative
        // of the anchor's screen y.
        super.showAtAnchor(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With a navigation bar showing, the soft-input mode keeps the window from being resized
        // by a keyboard.
        if (BaseApplication.hasNavigationBar && BaseApplication.isNavigationBarShowing) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // The dismiss listener is attached on every show, and the equalizer is synced once the
        // popup is visible.
        setOnDismissListener(dismissListener);
        syncEqualizer();
    }

    public void updateBackground() {
        backgroundImage.setImageDrawable(ResourceCompat.getDrawable(context, R.drawable.splash_skin_1_bg_shape));
    }

    /**
     * Toggles effects. When they are off, it restores the last remembered effect, either a stored
     * effect or one rebuilt from the current settings. When they are on, it turns everything off.
     * It does nothing when effects are off and no last effect was ever remembered. allEffects must
     * be loaded before this runs.
     */
    public void onGridClicked() {
        boolean effectDisabled = eqSettings.getSoundEffectId() == -1;
        int selectedEffectId = eqSettings.getLastEffectId();
        if (effectDisabled && eqSettings.getLastEffectId() == -1) {
            return;
        }
        if (effectDisabled) {
            SoundEffect effect;

            // If no stored effect has the last id, index stays 0 and the first stored effect is
            // applied.
            if (selectedEffectId != Integer.MAX_VALUE) {
                int index = 0;
                for (int i = 0; i < allEffects.size(); i++) {
                    if (selectedEffectId == allEffects.get(i).getId()) {
                        index = i;
                        break;
                    }
                }
                effect = allEffects.get(index);
            } else {
                // Rebuilds the Integer.MAX_VALUE effect from the current settings;
                // applyEffectSettings reads settings directly for this id, so these fields mainly
                // describe it.
                effect = new SoundEffect();
                effect.setId(Integer.MAX_VALUE);
                effect.setPresetIndex(eqSettings.getPresetIndex());
                int tone3DEnable = eqSettings.getTimbreType();
                boolean tone3D = tone3DEnable != 54;
                if (tone3D) {
                    effect.setTempo((int) eqSettings.getTimbreTempo());
                    effect.setSampleRate((int) eqSettings.getTimbreSampleRate());
                } else {
                    effect.setTempo((int) eqSettings.getCustomTempo());
                    effect.setSampleRate((int) eqSettings.getCustomSampleRate());
                }
                effect.setTimbreType(tone3DEnable);
                effect.setRotateEnabled(eqSettings.isRotateEnabled() ? 1 : 0);
                effect.setRotate((int) eqSettings.getSavedRotateDegree());
                effect.setReverseEnabled(eqSettings.isReverseEnabled() ? 1 : 0);
                effect.setReverse((int) eqSettings.getSavedReverseDegree());
                effect.setVolumeBoost(eqSettings.isVolumeBoostEnabled() ? 1 : 0);
                effect.setPitchEnabled(eqSettings.isPitchEnabled() ? 1 : 0);
                effect.setPitch((int) eqSettings.getPitch());
                effect.setCompressType(eqSettings.getCompressType());
                effect.setAutoWahType(eqSettings.getAutoWahType());
                effect.setPhaserType(eqSettings.getPhaserType());
                effect.setChorusType(eqSettings.getChorusType());
            }
            applyEffect(effect, true, true);
        } else {
            resetEffect();
        }
        // After enabling, effectDisabled was true, so the icon shows on; after disabling, it shows
        // off.
        updateSwitchIcon(!effectDisabled);
        effectAdapter.notifyDataSetChanged();
        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val"));
    }

    /**
     * The id -1 makes onItemClick open the full list instead of applying an effect.
     */
    private void addCustomItem(List<SoundEffect> items) {
        SoundEffect effect = new SoundEffect();
        effect.setId(-1);
        items.add(effect);
    }

    /**
     * Clears every image slot and drops the view, so updateBackground must not be called after
     * this.
     */
    public void releaseBackground() {
        if (backgroundImage != null) {
            backgroundImage.setBackground(null);
            backgroundImage.setImageBitmap(null);
            backgroundImage.setImageDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * With reload, it rebuilds both lists from the repository and reapplies the effect as a
     * non-user change that is remembered as the last effect. Without reload, it only updates the
     * switch icon and the title, and then allEffects must already be loaded. It does nothing if
     * effects is null.
     */
    public void updateEffects(int effectId, boolean reload) {
        if (effects != null) {
            if (reload) {
                //从数据库重新加载数据
                List<SoundEffect> newEffects = SoundEffectRepository.getInstance(context).getSoundEffects();
                if (allEffects != null) {
                    allEffects.clear();
                } else {
                    allEffects = new ArrayList<>();
                }
                allEffects.addAll(newEffects);
                effects.clear();
                // Shows seven stored effects when at least seven exist, otherwise six, so the
                // repository must return at least six.
                int size = 6;
                if (allEffects.size() >= 7) {
                    size = 7;
                } else {
                    size = 6;
                }
                for (int i = 0; i < size; i++) {
                    effects.add(allEffects.get(i));
                }
                addCustomItem(effects);
                newEffects.clear();
            }
            int index = -1;
            for (int i = 0; i < allEffects.size(); i++) {
                // Negative ids never match, so an effectId of -1 leaves effect null.
                if (allEffects.get(i) != null
                        && allEffects.get(i).getId() >= 0
                        && allEffects.get(i).getId() == effectId) {
                    index = i;
                    break;
                }
            }
            SoundEffect effect = null;
            if (index >= 0) {
                effect = allEffects.get(index);
            } else {
                //记录当前的音效
                if (effectId == Integer.MAX_VALUE) {
                    effect = new SoundEffect();
                    effect.setId(effectId);
                    effect.setPresetIndex(eqSettings.getPresetIndex());
                    int tone3DEnable = eqSettings.getTimbreType();
                    boolean tone3D = tone3DEnable != 54;
                    if (tone3D) {
                        effect.setTempo((int) eqSettings.getTimbreTempo());
                        effect.setSampleRate((int) eqSettings.getTimbreSampleRate());
                    } else {
                        effect.setTempo((int) eqSettings.getCustomTempo());
                        effect.setSampleRate((int) eqSettings.getCustomSampleRate());
                    }
                    effect.setTimbreType(tone3DEnable);
                    effect.setRotateEnabled(eqSettings.isRotateEnabled() ? 1 : 0);
                    effect.setRotate((int) eqSettings.getSavedRotateDegree());
                    effect.setReverseEnabled(eqSettings.isReverseEnabled() ? 1 : 0);
                    effect.setReverse((int) eqSettings.getSavedReverseDegree());
                    effect.setVolumeBoost(eqSettings.isVolumeBoostEnabled() ? 1 : 0);
                    effect.setPitchEnabled(eqSettings.isPitchEnabled() ? 1 : 0);
                    effect.setPitch((int) eqSettings.getPitch());
                    effect.setCompressType(eqSettings.getCompressType());
                    effect.setAutoWahType(eqSettings.getAutoWahType());
                    effect.setPhaserType(eqSettings.getPhaserType());
                    effect.setChorusType(eqSettings.getChorusType());
                }
            }
            if (reload) {
                //应用EQ
                applyEffect(effect, true, false);
            }
            // Any negative id shows the switch as off.
            boolean effectDisabled = effectId < 0;
            updateSwitchIcon(effectDisabled);
            updateTitle(effect);
        }
    }

    /**
     * Rebuilds the grid from the repository and marks the stored selection without sending
     * anything to the player. As in updateEffects, at least six stored effects are needed.
     */
    public void loadEffects() {
        if (effects != null) {
            effects.clear();
        } else {
            effects = new ArrayList<>();
        }
        selectedId = eqSettings.getSoundEffectId();
        List<SoundEffect> newEffects = SoundEffectRepository.getInstance(context).getSoundEffects();
        if (allEffects != null) {
            allEffects.clear();
        } else {
            allEffects = new ArrayList<>();
        }
        allEffects.addAll(newEffects);
        int size = 7;
        if (allEffects.size() < 7) {
            size = 6;
        }
        for (int i = 0; i < size; i++) {
            effects.add(allEffects.get(i));
        }
        addCustomItem(effects);
        SoundEffect effect = null;
        // The match is sought only among the visible items, so a stored effect that is not shown
        // leaves effect null and the plain title.
        if (selectedId >= 0 && selectedId < Integer.MAX_VALUE) {
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).getId() == selectedId) {
                    effects.get(i).setSelected(true);
                    effect = effects.get(i);
                } else {
                    effects.get(i).setSelected(false);
                    effects.get(i).setEditing(false);
                }
            }
        } else if (selectedId == Integer.MAX_VALUE) {
            // A bare effect carrying only the id is enough for updateTitle to show the customize
            // title.
            effect = new SoundEffect();
            effect.setId(selectedId);
        }
        updateTitle(effect);
        updateSwitchIcon(selectedId == -1);
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Ids 0 to 5 map to fixed built-in names and -1 to the plain title; Integer.MAX_VALUE shows
     * the customize label. Any other id shows the effect's own name, and effect is never null
     * there because a null effect yields -1.
     */
    public void updateTitle(SoundEffect effect) {
        int id = effect == null ? -1 : effect.getId();
        if (id == 0) {
            //其中的一种效果名称
            setTitleText(context.getResources().getString(R.string.reverse3d));
            titleIsDefault = true;
        } else if (id == 1) {
            setTitleText(context.getResources().getString(R.string.rotate3d));
            titleIsDefault = true;
        } else if (id == 2) {
            setTitleText(context.getResources().getString(R.string.megabass));
            titleIsDefault = true;
        } else if (id == 3) {
            setTitleText(context.getResources().getString(R.string.purevvoice));
            titleIsDefault = true;
        } else if (id == 4) {
            setTitleText(context.getResources().getString(R.string.tonehigh));
            titleIsDefault = true;
        } else if (id == 5) {
            setTitleText(context.getResources().getString(R.string.tonelow));
            titleIsDefault = true;
        } else if (id == -1) {
            // The plain title is set directly, without the dash and span styling of setTitleText.
            titleView.setText(context.getResources().getString(R.string.sound_effect));
            titleIsDefault = true;
        } else if (id == Integer.MAX_VALUE) {
            setTitleText(context.getResources().getString(R.string.customize));
            titleIsDefault = false;
        } else {
            titleIsDefault = false;
            setTitleText(effect.getName());
        }
    }


}
