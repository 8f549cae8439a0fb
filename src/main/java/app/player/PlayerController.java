package app.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.widget.SeekBar;

import com.un4seen.bass.BASS;

import app.equalizer.core.callback.EffectSelectCallback;
import app.player.core.listener.PlaybackListener;
import app.util.AppContext;
import app.util.PlayerSettings;
import app.util.ServiceActions;
import core.app.main.dialog.PlaylistDialog;
import fenvaro.musiclibrary.music.model.PlaylistItem;
import fenvaro.musiclibrary.music.model.Song;
import library.query.PlaylistLoader;
import musicplayer.equalizer.bassboost.R;
import musiclib.loader.SongLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The playback core: the queue of songs and its playback on android.media.MediaPlayer, the play
 * mode and the multi-select state of the track lists. All members are static, but for the
 * listeners of playerService(): each new current song is told to them (onMetaChanged) and
 * broadcast as ServiceActions.ACTION_TRACK_CHANGED.
 */
public class PlayerController {

    /** Play mode 5: the next song is picked at random. */
    public static final int MODE_SHUFFLE = 5;

    private static final List<Song> queue = new ArrayList<>();
    /**
     * -1 until the first play. play() sets it before preparing, so a song that fails to start
     * still counts as current.
     */
    private static int currentIndex = -1;
    private static MediaPlayer player;
    /**
     * Set by setQueueChanged; playAt clears it once it has taken the new list.
     */
    private static boolean queueChanged;
    private static int playMode;
    private static String playlistName;
    private static long playlistId;
    private static boolean multiSelectMode;
    private static int selectedPosition = -1;
    /**
     * Positions of the checked rows in multi-select mode.
     */
    private static final Set<Integer> selection = new HashSet<>();
    private static final PlayerController service = new PlayerController();
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private String lyric;

    /**
     * Plays songs from index. The queue is replaced by a copy of songs when setQueueChanged(true)
     * was called before or the queue is empty; otherwise index counts in the present queue.
     */
    public static void playAt(int index, List<Song> songs) {
        // With the flag clear and a queue present, songs is ignored and index counts in the
        // present queue. A null songs leaves the queue empty, and nothing plays.
        if (queueChanged || queue.isEmpty()) {
            queue.clear();
            if (songs != null) queue.addAll(songs);
            queueChanged = false;
        }
        play(index);
    }

    private static void play(int index) {
        // An out-of-range index changes nothing: the current song stays and no listener is told.
        if (index < 0 || index >= queue.size()) return;
        currentIndex = index;
        try {
            // reset() lets the one player take a new data source whatever state it was left in.
            player().reset();
            player.setDataSource(queue.get(index).path);
            player.prepare();
            player.start();
            // This runs after start(), so applySound sees a playing player and also applies tempo
            // and pitch.
            applySound();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This loops over a copy, so a listener may remove itself from the live list during
        // onMetaChanged. Listeners are told even when prepare or start threw.
        for (PlaybackListener listener : new ArrayList<>(service.listeners)) {
            listener.onMetaChanged();
        }
        AppContext.getContext().sendBroadcast(new Intent(ServiceActions.ACTION_TRACK_CHANGED));
    }

    /** The player's events go to the listeners of this object. */
    public static PlayerController playerService() {
        return service;
    }

    /** Adds a listener; the live list is returned, so the caller can remove itself later. */
    public List<PlaybackListener> addListener(PlaybackListener listener) {
        listeners.add(listener);
        return listeners;
    }

    /** The lyric line being sung, as the lyric pages follow playback. */
    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    /** Moves playback to this many seconds into the song. */
    public static void seekTo(long seconds) {
        // Seconds become ms in long arithmetic before the int cast. Without a player nothing
        // happens.
        if (player != null) player.seekTo((int) (seconds * 1000));
    }

    /** The playback position in seconds. */
    public static double getPosition() {
        return player == null ? 0 : player.getCurrentPosition() / 1000.0;
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /** The player's audio session; 0, the output mix, before anything played. */
    public static int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }

    private static void next() {
        // Shuffle may pick the current song again. In order, the last song ends playback; the
        // queue does not wrap.
        if (queue.isEmpty()) return;
        if (playMode == MODE_SHUFFLE) {
            play(new Random().nextInt(queue.size()));
        } else if (currentIndex + 1 < queue.size()) {
            play(currentIndex + 1);
        }
    }

    public static Song getCurrentSong() {
        // Null before the first play, or when currentIndex lies past a queue that has since been
        // replaced by a shorter one.
        return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The player that plays the queue; null before anything played. */
    public static MediaPlayer getPlayer() {
        return player;
    }

    /** The playback position in ms. */
    public static int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Stops mediaPlayer's playback at position (ms), where playing again would go on. */
    public static void stopPlayback(MediaPlayer mediaPlayer, int position) {
        mediaPlayer.pause();
        mediaPlayer.seekTo(position);
    }

    public static List<Song> getQueue() {
        return queue;
    }

    /** The next playAt replaces the queue with the list it is given. */
    public static void setQueueChanged(boolean changed) {
        queueChanged = changed;
    }

    /** Sets the play mode (5 shuffles) and the list the queue comes from. */
    public static void setPlayMode(int mode, String name, long id) {
        playMode = mode;
        playlistName = name;
        playlistId = id;
    }

    /** Adds the song with this media-store id at the end of the queue. */
    public static void addToQueue(Context context, long songId) {
        Song song = SongLoader.getSong(context, songId);
        if (song != null) queue.add(song);
    }

    /** Puts song right after the current one in the queue. */
    public static void addToNext(Song song) {
        // With nothing played (index -1) this inserts at 0; min keeps the index within the list.
        queue.add(Math.min(currentIndex + 1, queue.size()), song);
    }

    /** Puts song after the current one (next) or at the end of the queue. */
    public static void insertSong(Song song, boolean next) {
        if (next) addToNext(song);
        else queue.add(song);
    }

    /** Adds the song to the Favorites playlist (made when missing); the Playlists tab reloads. */
    public static void addToLibrary(Context context, Song song) {
        String name = context.getString(R.string.favorites);
        long id = -1;
        for (PlaylistItem playlist : PlaylistLoader.load(context, true)) {
            // If several playlists share the localized name, the last one listed wins.
            if (playlist.name.equals(name)) id = playlist.id;
        }
        // A negative id means no playlist with that name was found.
        if (id < 0) id = PlaylistDialog.createPlaylist(context, name);
        PlaylistDialog.add(context, id, name, song.id);
        context.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.add_to_favorite_notifiy"));
    }

    /** A song's tags were edited: the queue's copies of it take the new values. */
    public static void updateSong(Context context, Song song) {
        if (song == null) return;
        for (int i = 0; i < queue.size(); i++) {
            // Every copy of the song in the queue is replaced, matched by media-store id.
            if (queue.get(i).id == song.id) queue.set(i, song);
        }
    }

    public static boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    public static void setMultiSelectMode(boolean enabled) {
        multiSelectMode = enabled;
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static void clearSelection() {
        selection.clear();
    }

    public static void toggleSelection(int position) {
        selectedPosition = position;
        // Set.remove returns false when the position is absent, so the position is added then, and
        // removed otherwise.
        if (!selection.remove(position)) selection.add(position);
    }

    public static boolean isSelected(int position) {
        return selection.contains(position);
    }

    // The sound of the equalizer pages, on the player's audio session: what Android has (the
    // Equalizer for the bands, PresetReverb for reverse, PlaybackParams for tempo, sample rate and
    // pitch, setVolume for balance and volume) goes to the player; the rest (the ten exact band
    // gains, rotate, auto-wah, phaser, chorus, distortion, compressor) goes to the BASS engine.

    /** The timbre type last selected. */
    public static int getToneType() {
        return timbreType;
    }

    /** The tempo offset playing (bar steps: -30 stops, 30 doubles the speed). */
    public static float getTempo() {
        return tempo;
    }

    /** Effects take hold as they are set; nothing waits for a commit. */
    public static void commitEffects() {
    }

    private static AudioManager audio() {
        return (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The music stream's volume steps. */
    public static int getMaxVolume() {
        return audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getVolume() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volume) {
        // Flags 0: the volume changes without showing the system volume panel.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** Timbre type, tempo offset (bar steps, 30 doubles the speed) and sample rate (Hz); 38 is plain. */
    private static final int[][] TIMBRES = {{24, 0, 39690}, {25, -3, 41895}, {32, 3, 46305}, {33, 0, 35280},
            {34, -6, 44100}, {35, 0, 37485}, {38, 0, 44100}, {39, 3, 48510}, {40, 0, 52920}, {41, 6, 55125},
            {48, 3, 50715}, {49, 0, 50715}, {51, 6, 46305}};
    private static final float[] bandLevels = new float[10];
    private static final float[] bandGains = new float[10];
    private static Equalizer equalizer;
    private static PresetReverb reverb;
    private static int effectSession;
    private static float balance;
    private static float gain = 1f;
    private static float tempo;
    /**
     * At 44100 Hz, speed and pitch stay unscaled.
     */
    private static float sampleRate = 44100f;
    private static float pitch;
    /**
     * 38, the plain timbre, until another is selected.
     */
    private static int timbreType = 38;

    private static MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            // Each finished song moves on by the play mode, so the queue plays through to its end.
            player.setOnCompletionListener(mp -> next());
        }
        return player;
    }

    /** The player's session; its effects are made when the session is new. */
    private static int session() {
        int session = player().getAudioSessionId();
        // New effects are made when none exist or when the player's session id has changed, so the
        // effects stay on the session that plays.
        if (equalizer == null || effectSession != session) {
            effectSession = session;
            equalizer = new Equalizer(0, session);
            reverb = new PresetReverb(0, session);
        }
        return session;
    }

    /** Puts volume, balance and tempo on the playing player (PlaybackParams would start a paused one). */
    private static void applySound() {
        // Balance lowers only the opposite side: 0.5 gives left 0.5 and right 1; -0.5 gives left 1
        // and right 0.5.
        float left = balance > 0 ? 1 - balance : 1, right = balance < 0 ? 1 + balance : 1;
        player().setVolume(gain * left, gain * right);
        if (player.isPlaying()) {
            // The sample rate scales speed and pitch alike: 52920 Hz gives 1.2. Tempo 15 then
            // gives speed 1.5 x 1.2 = 1.8, and tempo -30 is clamped to 0.1 x 1.2. Pitch 12
            // semitones doubles the pitch factor.
            float rate = sampleRate / 44100f;
            player.setPlaybackParams(new PlaybackParams().setSpeed(Math.max(0.1f, 1 + tempo / 30f) * rate)
                    .setPitch(rate * (float) Math.pow(2, pitch / 12)));
        }
    }

    public static void disableEqualizer() {
        setEqualizerEnabled(false);
    }

    public static void setEqualizerEnabled(boolean enabled) {
        // session() makes the player and its effects first, so equalizer is not null even before
        // anything played.
        session();
        equalizer.setEnabled(enabled);
    }

    /** Band 0..9 gain in dB, kept by the engine's ten-band peak equalizer. */
    public static void setBandGain(int band, float gain) {
        bandGains[band] = gain;
        // A copy of all ten gains goes each time, so later edits of bandGains do not reach what
        // was handed over.
        BASS.BASS_ChannelSetFX(session(), BASS.BASS_FX_PEAKEQ, bandGains.clone());
    }

    /** Band 0..9 level in dB x 1000, put on the player's equalizer by commitBands. */
    public static void setBandLevel(int band, float level) {
        bandLevels[band] = level;
    }

    /** Each band of the player's equalizer takes the mean of the ten levels that fall on it. */
    public static void commitBands() {
        session();
        short count = equalizer.getNumberOfBands();
        for (short b = 0; b < count; b++) {
            float sum = 0;
            // The ten levels are split over the bands. With 5 bands, band b takes levels 2b and
            // 2b+1; with 3 bands, the last one takes four levels (6..9).
            int from = b * 10 / count, to = (b + 1) * 10 / count;
            for (int i = from; i < to; i++) sum += bandLevels[i];
            // dB x 1000 divided by 10 gives millibels, the unit of Equalizer.setBandLevel. Levels
            // 3000 and 5000 give a mean of 4000, so 400 mB, which is 4 dB.
            equalizer.setBandLevel(b, (short) (sum / (to - from) / 10));
        }
    }

    /** Reverse (reverb) level in dB, -96 is off; louder levels take larger rooms. */
    public static void setReverseLevel(float level, boolean enabled) {
        session();
        // Each 8 dB above -40 picks the next larger preset: -40 gives 1 and -8 gives 5; 0 would
        // give 6, so it is held at PRESET_LARGEHALL.
        reverb.setPreset((short) Math.min(PresetReverb.PRESET_LARGEHALL, 1 + (int) ((level + 40) / 8)));
        // At -96 and below the reverb goes off, whatever enabled says.
        reverb.setEnabled(enabled && level > -96);
    }

    public static void disableReverse() {
        session();
        reverb.setEnabled(false);
    }

    /** Rotate level 0..1. */
    public static void setRotateLevel(float level, boolean enabled) {
        // A disabled rotate is removed from the engine rather than set to level 0.
        if (enabled) BASS.BASS_ChannelSetFX(session(), BASS.BASS_FX_ROTATE, level);
        else disableRotate();
    }

    public static void disableRotate() {
        BASS.BASS_ChannelRemoveFX(session(), BASS.BASS_FX_ROTATE);
    }

    /** -1 all left .. 1 all right. */
    public static void setBalance(float value) {
        balance = value;
        applySound();
    }

    /** Volume 0..1. */
    public static void setGain(float value) {
        gain = value;
        applySound();
    }

    /** Tempo offset from the bar's middle: -30 stops, 30 doubles the speed. */
    public static void setTempo(float value) {
        tempo = value;
        applySound();
    }

    /** Sample rate in Hz (44100 plain): speed and pitch change together. */
    public static void setSampleRate(float value) {
        sampleRate = value;
        applySound();
    }

    /** Pitch in semitones. */
    public static void setPitch(float value) {
        pitch = value;
        applySound();
    }

    private static int[] timbre(int type) {
        for (int[] t : TIMBRES) if (t[0] == type) return t;
        return null;
    }

    /** Plays a timbre's tempo and sample rate (54, custom, keeps the bars' values) and tells cb. */
    public static void selectTimbre(int type, EffectSelectCallback cb, boolean reloadBars) {
        int[] t = timbre(type);
        timbreType = type;
        // A type missing from TIMBRES still becomes timbreType, while the current tempo and sample
        // rate stay as they are.
        if (t != null) {
            // Tempo is stored without calling applySound, so the single call inside setSampleRate
            // applies both values to the player.
            tempo = t[1];
            setSampleRate(t[2]);
        }
        if (cb != null) cb.onTimbreSelected(type, reloadBars);
    }

    /** Sets the tempo and sample-rate bars to the stored timbre's values, or the custom ones. */
    public static void applyTimbreToSeekBars(PlayerSettings settings, SeekBar tempoBar, SeekBar rateBar) {
        int[] t = timbre(settings.getTimbreType());
        // Progress is the tempo offset plus half the bar: with max 60, an offset of -3 gives 27.
        tempoBar.setProgress((int) (t != null ? t[1] : settings.getCustomTempo()) + tempoBar.getMax() / 2);
        // 30870 Hz sits at the rate bar's zero: 44100 gives 13230, and 55125 gives 24255.
        rateBar.setProgress((int) (t != null ? t[2] : settings.getCustomSampleRate()) - 30870);
    }

    /** Puts the tempo bar at the stored custom tempo; its middle is 1.0x. */
    public static void restoreTempo(Context context, SeekBar tempoBar) {
        tempoBar.setProgress((int) new PlayerSettings(context).getCustomTempo() + tempoBar.getMax() / 2);
    }

    /** Turns an engine effect to a type (0 off), stores it and tells the group's callback. */
    private static void setEffect(int fx, int type, EffectSelectCallback cb) {
        // A no-op callback replaces null, so the switch below can always call it.
        if (cb == null) cb = new EffectSelectCallback() { };
        // A type of 0 or less removes the effect instead of setting it.
        if (type > 0) BASS.BASS_ChannelSetFX(session(), fx, type);
        else BASS.BASS_ChannelRemoveFX(session(), fx);
        // The type is stored even when it is 0, so a later restore brings back the off state.
        PlayerSettings settings = new PlayerSettings(AppContext.getContext());
        switch (fx) {
            case BASS.BASS_FX_AUTOWAH: settings.setAutoWahType(type); cb.onAutoWahSelected(type); break;
            case BASS.BASS_FX_PHASER: settings.setPhaserType(type); cb.onPhaserSelected(type); break;
            case BASS.BASS_FX_CHORUS: settings.setChorusType(type); cb.onChorusSelected(type); break;
            case BASS.BASS_FX_DISTORTION: settings.setDistortionType(type); cb.onDistortionSelected(type); break;
            // Any other fx lands here; of the callers below, only BASS_FX_COMPRESSOR reaches it.
            default: settings.setCompressType(type); cb.onCompressSelected(type); break;
        }
    }

    public static void restoreAutoWah(int type, EffectSelectCallback cb) { setEffect(BASS.BASS_FX_AUTOWAH, type, cb); }
    public static void restorePhaser(int type, EffectSelectCallback cb) { setEffect(BASS.BASS_FX_PHASER, type, cb); }
    public static void restoreChorus(int type, EffectSelectCallback cb) { setEffect(BASS.BASS_FX_CHORUS, type, cb); }
    public static void restoreDistortion(int type, EffectSelectCallback cb) { setEffect(BASS.BASS_FX_DISTORTION, type, cb); }
    public static void restoreCompress(int type, EffectSelectCallback cb) { setEffect(BASS.BASS_FX_COMPRESSOR, type, cb); }

    /**
     * Disabling goes through restore with a null callback: type 0 is stored and no page is told.
     */
    public static void disableAutoWah() { restoreAutoWah(0, null); }
    public static void disablePhaser() { restorePhaser(0, null); }
    public static void disableChorus() { restoreChorus(0, null); }
    public static void disableCompressor() { restoreCompress(0, null); }

    public static void setAutoWahSlow(boolean on, EffectSelectCallback cb) { restoreAutoWah(on ? 1 : 0, cb); }
    public static void setAutoWahFast(boolean on, EffectSelectCallback cb) { restoreAutoWah(on ? 2 : 0, cb); }
    public static void setAutoWahHitFast(boolean on, EffectSelectCallback cb) { restoreAutoWah(on ? 3 : 0, cb); }
    public static void setPhaserShift(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 1 : 0, cb); }
    public static void setPhaserSlowShift(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 2 : 0, cb); }
    public static void setPhaserBasic(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 3 : 0, cb); }
    public static void setPhaserWfb(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 4 : 0, cb); }
    public static void setPhaserMed(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 5 : 0, cb); }
    public static void setPhaserFast(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 6 : 0, cb); }
    public static void setPhaserInvert(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 7 : 0, cb); }
    public static void setPhaserTremolo(boolean on, EffectSelectCallback cb) { restorePhaser(on ? 8 : 0, cb); }
    public static void setChorusFlanger(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 1 : 0, cb); }
    public static void setChorusEgr(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 2 : 0, cb); }
    public static void setChorusMotorcycle(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 3 : 0, cb); }
    public static void setChorusDevil(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 4 : 0, cb); }
    public static void setChorusVoices(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 5 : 0, cb); }
    public static void setChorusChipmunk(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 6 : 0, cb); }
    public static void setChorusWater(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 7 : 0, cb); }
    public static void setChorusAirplane(boolean on, EffectSelectCallback cb) { restoreChorus(on ? 8 : 0, cb); }
    /**
     * The distortion and compressor types are passed to the engine as they stand.
     */
    public static void setDistortionHard(boolean on, EffectSelectCallback cb) { restoreDistortion(on ? 9 : 0, cb); }
    public static void setDistortionVeryHard(boolean on, EffectSelectCallback cb) { restoreDistortion(on ? 16 : 0, cb); }
    public static void setDistortionMedium(boolean on, EffectSelectCallback cb) { restoreDistortion(on ? 17 : 0, cb); }
    public static void setDistortionSoft(boolean on, EffectSelectCallback cb) { restoreDistortion(on ? 18 : 0, cb); }
    public static void setCompressSoft(boolean on, EffectSelectCallback cb) { restoreCompress(on ? 19 : 0, cb); }
    public static void setCompressHard(boolean on, EffectSelectCallback cb) { restoreCompress(on ? 20 : 0, cb); }
}
