/*
 * A preset picker: a label that shows and hides a list of preset names under it. initPresets loads
 * the presets, builds one row per preset, restores the saved preset or the ten saved band levels
 * and reports them with onBandsChanged. A row tap goes through select, which copies that preset's
 * levels, relabels, closes the list and reports onPresetSelected. refreshPreset switches back to
 * the custom state without touching the levels, so the caller keeps them in bandLevels.
 */
package fenvaro.music.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.PresetCallback;
import app.equalizer.core.data.PresetRepository;
import app.util.PlayerSettings;
import fenvaro.musiclibrary.music.model.EqPreset;

import java.util.List;

/**
 * The preset picker: a label with the current preset's name that pulls down the list of presets.
 * Choosing one passes its levels (dB x 1000) to the callback; a manual band change makes it
 * "Custom".
 */
public class PullPopuList extends LinearLayout {
    public TextView presetText;
    /**
     * -1 means custom levels; 0 or more is a position in presets, the same order as the rows of
     * the list.
     */
    public int presetIndex = -1;
    /**
     * One level per band, ten in all; initPresets and select replace the array rather than writing
     * into it.
     */
    public float[] bandLevels = new float[10];
    private final LinearLayout list;
    private List<EqPreset> presets;
    private PresetCallback callback;

    public PullPopuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF263238);
        presetText = new TextView(context);
        presetText.setPadding(16, 8, 16, 8);
        presetText.setTextColor(0xFFFFFFFF);
        presetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the list by its current visibility, so one tap opens it and
                // the next closes it.
                setPopupShown(list.getVisibility() != VISIBLE);
            }
        });
        addView(presetText);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        list.setVisibility(GONE);
        addView(list);
    }

    public void setPresetCallBack(PresetCallback callback) {
        this.callback = callback;
    }

    public void setPopupShown(boolean shown) {
        list.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setPullViewEnabled(boolean enabled) {
        presetText.setEnabled(enabled);
        presetText.setAlpha(enabled ? 1f : 0.4f);
        // Disabling also closes an open list, so no preset row stays reachable while the picker is
        // off.
        if (!enabled) {
            setPopupShown(false);
        }
    }

    /** Fills the list and shows the saved preset, or the saved custom levels. */
    public void initPresets() {
        presets = new PresetRepository(getContext()).getPresets();
        list.removeAllViews();
        for (int i = 0; i < presets.size(); i++) {
            // The loop index is copied into a final local so each row's listener selects its own
            // preset.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setPadding(16, 6, 16, 6);
            item.setTextColor(0xFFB0BEC5);
            item.setText(presets.get(i).getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            list.addView(item);
        }
        PlayerSettings settings = new PlayerSettings(getContext());
        presetIndex = settings.getPresetIndex();
        if (presetIndex >= 0) {
            // clone gives this view its own array, so later writes to bandLevels do not reach the
            // array getLevels returned.
            bandLevels = presets.get(presetIndex).getLevels().clone();
            presetText.setText(presets.get(presetIndex).getName());
        } else {
            // Band 1 goes to index 0, band 10 to index 9, the same order a preset's levels use
            // here.
            bandLevels = new float[]{settings.getBand1Level(), settings.getBand2Level(), settings.getBand3Level(),
                    settings.getBand4Level(), settings.getBand5Level(), settings.getBand6Level(), settings.getBand7Level(),
                    settings.getBand8Level(), settings.getBand9Level(), settings.getBand10Level()};
            presetText.setText("Custom");
        }
        // The restored levels are reported only if setPresetCallBack ran before initPresets.
        if (callback != null) {
            callback.onBandsChanged(bandLevels);
        }
    }

    private void select(int index) {
        presetIndex = index;
        bandLevels = presets.get(index).getLevels().clone();
        presetText.setText(presets.get(index).getName());
        setPopupShown(false);
        if (callback != null) {
            callback.onPresetSelected(index, bandLevels);
        }
    }

    /** After a manual band change the levels are no longer a preset's. */
    public void refreshPreset() {
        // bandLevels is left as it is; only the index and label say the levels are no longer a
        // preset's.
        presetIndex = -1;
        presetText.setText("Custom");
    }
}
