package app.equalizer.core.data;

import android.content.Context;

import fenvaro.musiclibrary.music.model.EqPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in equalizer presets, in the index order the pages use: normal, dance, folk, hip-hop,
 * pop, classical, flat, heavy metal, jazz, rock. Levels are dB x 1000 for the ten bands.
 */
public class PresetRepository {
    private static final String[] NAMES = {"Normal", "Dance", "Folk", "Hip-Hop", "Pop", "Classical", "Flat",
            "Heavy Metal", "Jazz", "Rock"};
    /**
     * Each row holds ten levels and matches NAMES by index. getPresets walks NAMES and indexes
     * LEVELS, so both arrays must keep the same length and order. A missing row would throw.
     */
    private static final float[][] LEVELS = {
            {3000, 1500, 0, 0, 0, 0, 0, 0, 1500, 3000},
            {6000, 4500, 1500, 0, 0, -1500, 0, 1500, 4500, 6000},
            {3000, 1500, 0, 1500, 3000, 3000, 1500, 0, 1500, 3000},
            {6000, 4500, 3000, 0, -1500, -1500, 0, 1500, 3000, 4500},
            {-1500, 0, 1500, 3000, 4500, 4500, 3000, 1500, 0, -1500},
            {4500, 3000, 1500, 1500, -1500, -1500, 0, 1500, 3000, 4500},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {4500, 3000, 0, 1500, 6000, 4500, 3000, 1500, 4500, 6000},
            {3000, 1500, 0, 1500, -1500, -1500, 0, 1500, 3000, 4500},
            {4500, 3000, 1500, 0, -1500, 0, 1500, 3000, 4500, 6000}};

    public PresetRepository(Context context) {
    }

    /** A new list each call, with its own level arrays, so callers may change it. */
    public List<EqPreset> getPresets() {
        List<EqPreset> presets = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            presets.add(new EqPreset(NAMES[i], LEVELS[i].clone()));
        }
        return presets;
    }
}
