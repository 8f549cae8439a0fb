package com.un4seen.bass;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the BASS audio engine (libbass.so), which no registry serves: pure Java, with the
 * members the app calls. It plays nothing: it keeps the effects set on each channel, with their
 * parameters, so that the player and tests can read back what was set. Nothing here records, so
 * there is never a device to free.
 */
public class BASS {
    /** Effect types for BASS_ChannelSetFX. */
    public static final int BASS_FX_PEAKEQ = 1;
    public static final int BASS_FX_ROTATE = 2;
    public static final int BASS_FX_AUTOWAH = 3;
    public static final int BASS_FX_PHASER = 4;
    public static final int BASS_FX_CHORUS = 5;
    public static final int BASS_FX_DISTORTION = 6;
    public static final int BASS_FX_COMPRESSOR = 7;

    private static final Map<Integer, Map<Integer, float[]>> effects = new HashMap<>();

    /** Sets an effect of a type on a channel, replacing that type's earlier parameters. */
    public static synchronized boolean BASS_ChannelSetFX(int channel, int type, float... params) {
        effects.computeIfAbsent(channel, c -> new HashMap<>()).put(type, params);
        // Always true, even for a channel never created; BASS fails on an invalid handle.
        return true;
    }

    /** Removes an effect type from a channel; false if it was not set. */
    public static synchronized boolean BASS_ChannelRemoveFX(int channel, int type) {
        Map<Integer, float[]> fx = effects.get(channel);
        return fx != null && fx.remove(type) != null;
    }

    /** The parameters of an effect type set on a channel, or null when it is not set. */
    public static synchronized float[] BASS_FXGetParameters(int channel, int type) {
        Map<Integer, float[]> fx = effects.get(channel);
        return fx == null ? null : fx.get(type);
    }

    /** Frees the recording device; there is none, so it reports false like BASS without one. */
    public static boolean BASS_RecordFree() {
        return false;
    }
}
