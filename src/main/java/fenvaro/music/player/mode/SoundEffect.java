/*
 * Holds one effect's settings as plain fields behind getters and setters, with no checks on the
 * values stored. Several getters have names unlike the setter that writes the same field, so pair
 * them by field, not by name; editing and selected live only in memory.
 */
package fenvaro.music.player.mode;

/**
 * A saved sound effect (equalizer setting): its id (0-5 built in, -1 the popup's "more" item,
 * Integer.MAX_VALUE the settings as they are, above 5 the user's) and name, the popup's selection
 * state, and the sound the custom EQ edits and the popup plays. Flags are 0/1; band levels are
 * dB x 1000.
 */
public class SoundEffect {
    private int id;
    private String name;
    /**
     * transient keeps these two out of Java serialization and any serializer that honours the
     * modifier, so a stored and reloaded effect comes back neither editing nor selected.
     */
    private transient boolean editing, selected;
    /**
     * Starts at -1, which matches no array index, until setPresetIndex stores one.
     */
    private int presetIndex = -1;
    /**
     * Ten band levels, band1 at index 0 through band10 at index 9; the array is final and the
     * setters write into it, so a new effect starts with every band at 0. Example:
     * setBand3Level(-3000f) stores -3 dB in bands[2].
     */
    private final float[] bands = new float[10];
    /**
     * A new effect starts with every switch at 0, tempo 0, timbre type 38 and a 44100 sample rate.
     */
    private int eqEnabled, timbreEnabled, timbreType = 38, tempo, sampleRate = 44100;
    private int rotateEnabled, rotate, reverseEnabled, reverse, balanceEnabled, pitchEnabled, pitch, volumeBoost;
    /**
     * Starts at 0, the middle of the -1..1 range.
     */
    private float balance;
    /**
     * All four start at 0, none.
     */
    private int chorusType, autoWahType, compressType, phaserType;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public boolean isEditing() { return editing; }

    public void setEditing(boolean editing) { this.editing = editing; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public int getPresetIndex() { return presetIndex; }

    public void setPresetIndex(int presetIndex) { this.presetIndex = presetIndex; }

    public float getBand1Level() { return bands[0]; }
    public float getBand2Level() { return bands[1]; }
    public float getBand3Level() { return bands[2]; }
    public float getBand4Level() { return bands[3]; }
    public float getBand5Level() { return bands[4]; }
    public float getBand6Level() { return bands[5]; }
    public float getBand7Level() { return bands[6]; }
    public float getBand8Level() { return bands[7]; }
    public float getBand9Level() { return bands[8]; }
    public float getBand10Level() { return bands[9]; }
    public void setBand1Level(float level) { bands[0] = level; }
    public void setBand2Level(float level) { bands[1] = level; }
    public void setBand3Level(float level) { bands[2] = level; }
    public void setBand4Level(float level) { bands[3] = level; }
    public void setBand5Level(float level) { bands[4] = level; }
    public void setBand6Level(float level) { bands[5] = level; }
    public void setBand7Level(float level) { bands[6] = level; }
    public void setBand8Level(float level) { bands[7] = level; }
    public void setBand9Level(float level) { bands[8] = level; }
    public void setBand10Level(float level) { bands[9] = level; }

    public int getEqualizerEnabled() { return eqEnabled; }

    public void setEqualizerEnabled(int enabled) { eqEnabled = enabled; }

    /** The timbre (tone) switch, its type (38 plain, 54 custom), tempo offset and sample rate. */
    public int getToneEnabled() { return timbreEnabled; }

    /**
     * Writes the field getToneEnabled reads; in the same way setTimbreType below writes what
     * getToneType reads.
     */
    public void setTimbreEnabled(int enabled) { timbreEnabled = enabled; }

    public int getToneType() { return timbreType; }

    public void setTimbreType(int type) { timbreType = type; }

    public int getTempo() { return tempo; }

    public void setTempo(int tempo) { this.tempo = tempo; }

    public int getSampleRate() { return sampleRate; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    /** Rotate and reverse: switch and knob degrees (0..332). */
    public int getRotateEnabled() { return rotateEnabled; }

    public void setRotateEnabled(int enabled) { rotateEnabled = enabled; }

    public int getRotateValue() { return rotate; }

    /**
     * Writes the degree getRotateValue reads; likewise setReverseEnabled and setReverse write what
     * getBass3dEnabled and getBass3dValue read.
     */
    public void setRotate(int degree) { rotate = degree; }

    public int getBass3dEnabled() { return reverseEnabled; }

    public void setReverseEnabled(int enabled) { reverseEnabled = enabled; }

    public int getBass3dValue() { return reverse; }

    public void setReverse(int degree) { reverse = degree; }

    /** Balance -1..1, pitch -10..10, volume boost. */
    public int getBalanceEnabled() { return balanceEnabled; }

    public void setBalanceEnabled(int enabled) { balanceEnabled = enabled; }

    public float getBalance() { return balance; }

    public void setBalance(float balance) { this.balance = balance; }

    public int getLoudnessEnabled() { return pitchEnabled; }

    /**
     * Writes the switch getLoudnessEnabled reads; setPitch writes the value getLoudnessValue
     * reads, and setVolumeBoost the one getFullEffectEnabled reads.
     */
    public void setPitchEnabled(int enabled) { pitchEnabled = enabled; }

    public int getLoudnessValue() { return pitch; }

    public void setPitch(int pitch) { this.pitch = pitch; }

    public int getFullEffectEnabled() { return volumeBoost; }

    public void setVolumeBoost(int boost) { volumeBoost = boost; }

    /** The engine effects' types, 0 none. */
    public int getChorusType() { return chorusType; }

    public void setChorusType(int type) { chorusType = type; }

    public int getAutoWahType() { return autoWahType; }

    public void setAutoWahType(int type) { autoWahType = type; }

    public int getCompressType() { return compressType; }

    public void setCompressType(int type) { compressType = type; }

    public int getPhaserType() { return phaserType; }

    public void setPhaserType(int type) { phaserType = type; }
}
