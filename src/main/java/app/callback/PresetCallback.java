package app.callback;

/**
 * Told by the preset picker when a preset is chosen or the band levels (dB x 1000) change.
 */
public interface PresetCallback {
    /**
     * levels use the same dB x 1000 unit as the band levels.
     */
    void onPresetSelected(int presetIndex, float[] levels);

    /**
     * The band levels changed without any preset being chosen.
     */
    void onBandsChanged(float[] levels);
}
