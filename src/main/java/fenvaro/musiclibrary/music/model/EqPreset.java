package fenvaro.musiclibrary.music.model;

/**
 * An equalizer preset: a name and the levels of the ten bands in dB x 1000.
 */
public class EqPreset {
    private final String name;
    /**
     * The getter hands out this array, so a change to it changes the preset.
     */
    private final float[] levels;

    /**
     * 3 dB is stored as 3000.
     */
    public EqPreset(String name, float[] levels) {
        this.name = name;
        this.levels = levels;
    }

    public String getName() {
        return name;
    }

    public float[] getLevels() {
        return levels;
    }
}
