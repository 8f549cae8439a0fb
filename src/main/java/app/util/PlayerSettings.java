package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored settings (SharedPreferences): the view mode of each list (1 list, other
 * values a 2-column grid), the sort of the track lists and whether the player opens on play.
 * Every instance reads and writes the same stored values.
 */
public class PlayerSettings {

    private static PlayerSettings instance;
    private final SharedPreferences prefs;

    public PlayerSettings(Context context) {
        // The application context, so a held instance never keeps an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static PlayerSettings getInstance(Context context) {
        // Not synchronized: two threads on first use can each build an instance, and both read the
        // same file.
        if (instance == null) instance = new PlayerSettings(context);
        return instance;
    }

    /** Whether a value is stored under key (a song's "title_artist" lyric mark). */
    public boolean contains(String key) {
        // Lyric marks share this file with every setting, so a mark key must not equal a setting
        // key.
        return prefs.contains(key);
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        // apply() writes to disk in the background, but a get right after it already sees the new
        // value.
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * View modes default to 0 (grid), except artist tracks, playlists and playlist tracks, which
     * default to 1 (list).
     */
    public int getAlbumViewMode() { return getInt("album_view_mode", 0); }

    public void setAlbumViewMode(int mode) { putInt("album_view_mode", mode); }

    public int getArtistAlbumViewMode() { return getInt("artist_album_view_mode", 0); }

    public void setArtistAlbumViewMode(int mode) { putInt("artist_album_view_mode", mode); }

    public int getArtistLayoutMode() { return getInt("artist_view_mode", 0); }

    public void setArtistLayoutMode(int mode) { putInt("artist_view_mode", mode); }

    /** View mode of an artist's tracks. */
    public int getLayoutMode() { return getInt("artist_track_view_mode", 1); }

    public void setLayoutMode(int mode) { putInt("artist_track_view_mode", mode); }

    public int getGenresViewMode() { return getInt("genres_view_mode", 0); }

    public void setGenresViewMode(int mode) { putInt("genres_view_mode", mode); }

    public int getPlaylistsViewMode() { return getInt("playlists_view_mode", 1); }

    public void setPlaylistsViewMode(int mode) { putInt("playlists_view_mode", mode); }

    /** View mode of a playlist's tracks. */
    public int getViewType() { return getInt("playlist_view_type", 1); }

    public void setViewType(int type) { putInt("playlist_view_type", type); }

    /** 0 title, 1 artist, 2 album, 3 duration, 4 date added, 5 file name. */
    public int getSortField() { return getInt("sort_field", 0); }

    /**
     * FilesFragment and RecentFragment pass fixed fields 5 and 4 and ignore this value.
     */
    public void setSortField(int field) { putInt("sort_field", field); }

    /** 0 ascending, 1 descending. */
    public int getSortOrder() { return getInt("sort_order", 0); }

    /** The sleep timer's last choice: 0 off, n for n x 15 minutes. */
    public int getSleepTimerIndex() { return getInt("sleep_timer_index", 0); }

    /**
     * Index 4 means 60 minutes.
     */
    public void setSleepTimerIndex(int index) { putInt("sleep_timer_index", index); }

    public int getThemeId() { return getInt("theme_id", 0); }

    /** Whether the player screen opens after a song is tapped. */
    public boolean isOpenPlayerOnPlay() { return prefs.getBoolean("open_player_on_play", true); }

    private float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    private void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // The equalizer pages' sound.

    public boolean isEqualizerEnabled() { return getBoolean("eq_enabled", false); }

    public void setEqualizerEnabled(boolean enabled) { putBoolean("eq_enabled", enabled); }

    /** Preset of the bands, -1 for the custom band levels. */
    public int getPresetIndex() { return getInt("eq_preset", 0); }

    /**
     * -1 selects the custom band levels band_1 to band_10 instead of a preset.
     */
    public void setPresetIndex(int index) { putInt("eq_preset", index); }

    /** The saved sound effect, -1 when the settings were changed by hand. */
    public int getSoundEffectId() { return getInt("sound_effect_id", -1); }

    public void setSoundEffectId(int id) { putInt("sound_effect_id", id); }

    /** Custom band levels, dB x 1000. */
    public float getBand1Level() { return getFloat("band_1", 0); }
    public float getBand2Level() { return getFloat("band_2", 0); }
    public float getBand3Level() { return getFloat("band_3", 0); }
    public float getBand4Level() { return getFloat("band_4", 0); }
    public float getBand5Level() { return getFloat("band_5", 0); }
    public float getBand6Level() { return getFloat("band_6", 0); }
    public float getBand7Level() { return getFloat("band_7", 0); }
    public float getBand8Level() { return getFloat("band_8", 0); }
    public float getBand9Level() { return getFloat("band_9", 0); }
    public float getBand10Level() { return getFloat("band_10", 0); }
    /**
     * Setters take the same dB x 1000 units: +3 dB is stored as 3000, and unset bands read 0,
     * flat.
     */
    public void setBand1Level(float level) { putFloat("band_1", level); }
    public void setBand2Level(float level) { putFloat("band_2", level); }
    public void setBand3Level(float level) { putFloat("band_3", level); }
    public void setBand4Level(float level) { putFloat("band_4", level); }
    public void setBand5Level(float level) { putFloat("band_5", level); }
    public void setBand6Level(float level) { putFloat("band_6", level); }
    public void setBand7Level(float level) { putFloat("band_7", level); }
    public void setBand8Level(float level) { putFloat("band_8", level); }
    public void setBand9Level(float level) { putFloat("band_9", level); }
    public void setBand10Level(float level) { putFloat("band_10", level); }

    public boolean isRotateEnabled() { return getBoolean("rotate_enabled", false); }

    public void setRotateEnabled(boolean enabled) { putBoolean("rotate_enabled", enabled); }

    public boolean isReverseEnabled() { return getBoolean("reverse_enabled", false); }

    public void setReverseEnabled(boolean enabled) { putBoolean("reverse_enabled", enabled); }

    /** Knob degrees 0..332: setXDegree/getSavedXDegree is the live value, saveXDegree/getXDegree the saved one. */
    public void setRotateDegree(float degree) { putFloat("rotate_live", degree); }

    public float getSavedRotateDegree() { return getFloat("rotate_live", 0); }

    /**
     * Live and saved degrees are separate keys, so moving the knob never changes the saved degree
     * until a save call.
     */
    public void saveRotateDegree(float degree) { putFloat("rotate_degree", degree); }

    public float getRotateDegree() { return getFloat("rotate_degree", 0); }

    public void setReverseDegree(float degree) { putFloat("reverse_live", degree); }

    public float getSavedReverseDegree() { return getFloat("reverse_live", 0); }

    public void saveReverseDegree(float degree) { putFloat("reverse_degree", degree); }

    public float getReverseDegree() { return getFloat("reverse_degree", 0); }

    /**
     * On unless it has been stored off.
     */
    public boolean isVibrateEnabled() { return getBoolean("vibrate", true); }

    /** The timbre switch. */
    public boolean isTimbreEnabled() { return getBoolean("timbre_enabled", false); }

    public void setTimbreEnabled(boolean enabled) { putBoolean("timbre_enabled", enabled); }

    /** Timbre type: 38 plain, 54 custom tempo and sample rate. */
    public int getTimbreType() { return getInt("timbre_type", 38); }

    public void setTimbreType(int type) { putInt("timbre_type", type); }

    /** Tempo bar progress, 30 is 1.0x. */
    public int getTempoProgress() { return getInt("tempo_progress", 30); }

    /**
     * Progress 30 is 1.0x, the value getDefaultTempoProgress returns.
     */
    public void setTempoProgress(int progress) { putInt("tempo_progress", progress); }

    /** Sample-rate bar progress, added to 30870 Hz; 13230 is 44100 Hz. */
    public int getSampleRateProgress() { return getInt("sample_rate_progress", 13230); }

    /**
     * Progress 13230 + 30870 gives 44100 Hz; progress 0 gives 30870 Hz.
     */
    public void setSampleRateProgress(int progress) { putInt("sample_rate_progress", progress); }

    /** The custom timbre's tempo offset and sample rate (Hz). */
    public float getCustomTempo() { return getFloat("custom_tempo", 0); }

    public void setCustomTempo(float tempo) { putFloat("custom_tempo", tempo); }

    /**
     * Defaults to 44100 Hz, the rate of the default sample-rate progress.
     */
    public float getCustomSampleRate() { return getFloat("custom_sample_rate", 44100); }

    public void setCustomSampleRate(float rate) { putFloat("custom_sample_rate", rate); }

    public boolean isBalanceEnabled() { return getBoolean("balance_enabled", false); }

    public void setBalanceEnabled(boolean enabled) { putBoolean("balance_enabled", enabled); }

    /** -1..1. */
    public float getBalance() { return getFloat("balance", 0); }

    /**
     * Stored as given; the -1..1 range is not enforced here.
     */
    public void setBalance(float balance) { putFloat("balance", balance); }

    /** The volume switch. */
    public boolean isGainEnabled() { return getBoolean("gain_enabled", false); }

    public void setGainEnabled(boolean enabled) { putBoolean("gain_enabled", enabled); }

    /** Volume 0..1. */
    public float getGain() { return getFloat("gain", 0.8f); }

    /**
     * The 0.8 default is the plain gain; volume boost plays at 1.0 instead.
     */
    public void setGain(float gain) { putFloat("gain", gain); }

    public boolean isPitchEnabled() { return getBoolean("pitch_enabled", false); }

    public void setPitchEnabled(boolean enabled) { putBoolean("pitch_enabled", enabled); }

    /** -10..10. */
    public float getPitch() { return getFloat("pitch", 0); }

    /**
     * Stored as given; the -10..10 range is not enforced here.
     */
    public void setPitch(float pitch) { putFloat("pitch", pitch); }

    /** Selected type of each engine effect, 0 none. */
    public int getAutoWahType() { return getInt("autowah_type", 0); }

    /**
     * Every effect type starts at 0, none.
     */
    public void setAutoWahType(int type) { putInt("autowah_type", type); }

    public int getPhaserType() { return getInt("phaser_type", 0); }

    public void setPhaserType(int type) { putInt("phaser_type", type); }

    public int getChorusType() { return getInt("chorus_type", 0); }

    public void setChorusType(int type) { putInt("chorus_type", type); }

    public int getDistortionType() { return getInt("distortion_type", 0); }

    public void setDistortionType(int type) { putInt("distortion_type", type); }

    public int getCompressType() { return getInt("compress_type", 0); }

    public void setCompressType(int type) { putInt("compress_type", type); }
    // The sound-effect popup, the custom EQ and the tempo popup.

    /** The effect last chosen in the popup, which its switch turns back on; -1 none. */
    public int getLastEffectId() { return getInt("last_effect_id", -1); }

    public void setLastEffectId(int id) { putInt("last_effect_id", id); }

    /** The tempo (bar steps) and sample rate (Hz) of the chosen basic timbre. */
    public float getTimbreTempo() { return getFloat("timbre_tempo", 0); }

    public void setTimbreTempo(float tempo) { putFloat("timbre_tempo", tempo); }

    /**
     * Defaults to 44100 Hz, like the custom timbre's sample rate.
     */
    public float getTimbreSampleRate() { return getFloat("timbre_sample_rate", 44100); }

    public void setTimbreSampleRate(float rate) { putFloat("timbre_sample_rate", rate); }

    /** Volume boost: gain 1.0 instead of 0.8. */
    public boolean isVolumeBoostEnabled() { return getBoolean("volume_boost", false); }

    public void setVolumeBoostEnabled(boolean enabled) { putBoolean("volume_boost", enabled); }

    /** The tone-high and tone-low modes, which play the pitch at the degree kept for each. */
    public boolean isToneHighMode() { return getBoolean("tone_high_mode", false); }

    public void setToneHighMode(boolean on) { putBoolean("tone_high_mode", on); }

    public boolean isToneLowMode() { return getBoolean("tone_low_mode", false); }

    public void setToneLowMode(boolean on) { putBoolean("tone_low_mode", on); }

    public float getToneHighDegree() { return getFloat("tone_high_degree", 0); }

    /**
     * Takes an int but stores a float, so the getter returns it as a float.
     */
    public void setToneHighDegree(int degree) { putFloat("tone_high_degree", degree); }

    public float getToneLowDegree() { return getFloat("tone_low_degree", 0); }

    public void setToneLowDegree(int degree) { putFloat("tone_low_degree", degree); }

    /** A tone mode plays through the pitch, so it turns the pitch switch on. */
    public void syncPitchState() {
        // Only ever turns the pitch on; leaving both tone modes does not turn it off.
        if (isToneHighMode() || isToneLowMode()) setPitchEnabled(true);
    }

    /** The edited sound effect's timbre and switches, as the custom EQ last set them. */
    public void setEffectTimbreType(int type) { putInt("effect_timbre_type", type); }

    public void setVolumeBoostState(boolean enabled) { putBoolean("effect_volume_boost", enabled); }

    public void setPitchEffectEnabled(boolean enabled) { putBoolean("effect_pitch", enabled); }

    public void setReverseEffectEnabled(boolean enabled) { putBoolean("effect_reverse", enabled); }

    public void setRotateEffectEnabled(boolean enabled) { putBoolean("effect_rotate", enabled); }

    public void setBalanceEffectEnabled(boolean enabled) { putBoolean("effect_balance", enabled); }

    /** Tempo bar progress of 1.0x. */
    public int getDefaultTempoProgress() { return 30; }

    /** Whether the tempo popup's tempo was applied. */
    public void setTempoApplied(boolean applied) { putBoolean("tempo_applied", applied); }
}
