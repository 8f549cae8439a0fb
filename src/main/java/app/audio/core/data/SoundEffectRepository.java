package app.audio.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fenvaro.music.player.mode.SoundEffect;
import musicplayer.equalizer.bassboost.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored sound effects: the six built-in ones (ids 0-5: 3D reverse, 3D rotate, mega bass, pure
 * voice, tone high, tone low), then the user's, kept as JSON in SharedPreferences.
 */
public class SoundEffectRepository {
    private static final int[] NAMES = {R.string.reverse3d, R.string.rotate3d, R.string.megabass,
            R.string.purevvoice, R.string.tonehigh, R.string.tonelow};
    /**
     * One instance per process; the first caller's context is used only to reach the application
     * context.
     */
    private static SoundEffectRepository instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SoundEffectRepository(Context context) {
        // The application context is kept rather than the one passed in, because the single
        // instance outlives any screen.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("sound_effects", Context.MODE_PRIVATE);
    }

    public static SoundEffectRepository getInstance(Context context) {
        if (instance == null) instance = new SoundEffectRepository(context);
        return instance;
    }

    /** A new list each call, so callers may change it. */
    public List<SoundEffect> getSoundEffects() {
        List<SoundEffect> effects = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            SoundEffect effect = new SoundEffect();
            effect.setId(i);
            effect.setName(context.getString(NAMES[i]));
            effects.add(effect);
        }
        effects.addAll(userEffects());
        return effects;
    }

    private List<SoundEffect> userEffects() {
        // A missing key reads as "[]", so with no user effects this is an empty list rather than
        // null.
        List<SoundEffect> effects = new Gson().fromJson(prefs.getString("user_effects", "[]"),
                new TypeToken<List<SoundEffect>>() { }.getType());
        return effects;
    }

    /** Stores effect as the user's newest, with the next free id (6 and up), and returns the id. */
    public int saveSoundEffect(SoundEffect effect) {
        List<SoundEffect> effects = userEffects();
        // Ids start after the built-ins, then go one past the largest stored. For example, stored
        // ids 6 and 9 give 10. Ids below the largest are never reused.
        int id = NAMES.length;
        for (SoundEffect e : effects) id = Math.max(id, e.getId() + 1);
        effect.setId(id);
        effects.add(effect);
        // apply() writes to disk in the background, but a read that follows at once already sees
        // the new list.
        prefs.edit().putString("user_effects", new Gson().toJson(effects)).apply();
        return id;
    }
}
