/*
 * Tests MainActivity's effects and tempo popups and CustomEqActivity. It covers applying, toggling
 * and reapplying built-in effects, saving a custom effect and applying it from the popup, and
 * choosing the reverb from a stored effect. It also covers loading, matching and resetting
 * presets, and refusing to run without pageType. setUp nulls the static SoundEffectRepository and
 * PlayerSettings instances and the player's equalizer and tempo, so each test starts from
 * defaults. Popups are taken from the application shadow's latest popup window, and find walks a
 * view tree for exact text.
 */
package fenvaro.music.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.un4seen.bass.BASS;

import app.audio.core.data.SoundEffectRepository;
import app.equalizer.ui.EqualizerFragment;
import app.player.PlayerController;
import app.util.PlayerSettings;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.musiclibrary.music.model.EqPreset;
import musicplayer.equalizer.bassboost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The sound-effect and tempo popups of MainActivity and the custom EQ that saves an effect. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EffectPopupsTest {
    /**
     * A separate PlayerSettings for reading back what the screens stored; it is created after the
     * static instance is reset.
     */
    private PlayerSettings settings;

    @Before
    public void setUp() {
        // Both singletons cache state statically, so they are nulled to make the next getInstance
        // start from storage again.
        ReflectionHelpers.setStaticField(SoundEffectRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(PlayerController.class, "equalizer", null);
        // 0 is the neutral tempo, the value reset restores.
        ReflectionHelpers.setStaticField(PlayerController.class, "tempo", 0f);
        settings = new PlayerSettings(RuntimeEnvironment.getApplication());
    }

    private static View find(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given text, unlike
        // findViewsWithText's substring match. The first hit is returned, and null if there is
        // none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity's effect popup and answers its view. */
    private static View openEffects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.effects_button).performClick();
        idle();
        // The popup belongs to the application shadow, not the activity, so the latest popup
        // window is taken from there.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void builtInEffectIsAppliedTurnedOffAndBackOn() {
        View popup = openEffects();
        find(popup, "Mega Bass").performClick();
        idle();
        // Mega Bass is stored as effect id 2; it turns the equalizer on and stores a band-1 level
        // of 1200.
        assertEquals(2, settings.getSoundEffectId());
        assertTrue(settings.isEqualizerEnabled());
        assertEquals(1200f, settings.getBand1Level(), 0.01f);
        // Gains in dB go to the engine's peak EQ, as from the EQ pages.
        float[] gains = BASS.BASS_FXGetParameters(PlayerController.getAudioSessionId(), BASS.BASS_FX_PEAKEQ);
        assertEquals(1.2f, gains[0], 0.01f);
        assertEquals(-6.5f, gains[9], 0.01f);

        // Clicking the applied effect again turns it off: the id becomes -1 and the equalizer is
        // disabled.
        find(popup, "Mega Bass").performClick();
        assertEquals(-1, settings.getSoundEffectId());
        assertFalse(settings.isEqualizerEnabled());

        // Clicking the grid puts effect 2 back and titles the popup with its name.
        popup.findViewById(R.id.sound_grid).performClick();
        assertEquals(2, settings.getSoundEffectId());
        assertEquals("Sound effect-Mega Bass", ((TextView) popup.findViewById(R.id.playlist_title)).getText().toString());
    }

    @Test
    public void customEqSavesAnEffectThatThePopupListsAndApplies() {
        View more = find(openEffects(), "More");
        more.performClick();
        // More starts CustomEqActivity. Its intent is taken from the application shadow and used
        // to build that activity with its extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomEqActivity activity = Robolectric.buildActivity(CustomEqActivity.class, intent).setup().get();
        idle();
        View save = find(activity.titleView, "Save");
        // Save stays hidden until a setting changes.
        assertEquals(View.GONE, save.getVisibility());
        activity.findViewById(R.id.timbre_tall).performClick();
        activity.findViewById(R.id.ll_preset_rock).performClick();
        // A timbre and a preset make Save appear; saving hides it again.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(View.GONE, save.getVisibility());

        List<SoundEffect> effects = SoundEffectRepository.getInstance(activity).getSoundEffects();
        // The repository starts with six effects, so the saved one is seventh with id 6, and the
        // popup lists it as Customize 1.
        assertEquals(7, effects.size());
        SoundEffect saved = effects.get(6);
        assertEquals(6, saved.getId());
        assertEquals(9, saved.getPresetIndex());
        // Rock's bar 10 at progress 70 is stored as 6000, 3000 per 10 steps above 50. The tall
        // timbre is stored as tone type 40.
        assertEquals(6000f, saved.getBand10Level(), 0.01f);
        assertEquals(40, saved.getToneType());

        View popup = openEffects();
        find(popup, "Customize 1").performClick();
        assertEquals(6, settings.getSoundEffectId());
        assertEquals(6000f, settings.getBand10Level(), 0.01f);
    }

    @Test
    public void storedEffectsBass3dSetsTheReverbInDecibels() {
        SoundEffect effect = new SoundEffect();
        effect.setName("Hall");
        effect.setReverseEnabled(1);
        effect.setReverse(166);
        // Saving before the popup opens lets the popup list the effect.
        SoundEffectRepository.getInstance(RuntimeEnvironment.getApplication()).saveSoundEffect(effect);
        find(openEffects(), "Hall").performClick();
        // Half of 332 degrees is 20 * log10(0.5), about -6 dB: the fifth room.
        PresetReverb reverb = ReflectionHelpers.getStaticField(PlayerController.class, "reverb");
        assertEquals(5, reverb.getPreset());
    }

    @Test
    public void storedPresetLoadsOnItsStepsAndKeepsItsLevels() {
        // Jazz's preset index and the enabled equalizer are stored before the activity builds, so
        // it loads them on creation.
        settings.setPresetIndex(8);
        settings.setEqualizerEnabled(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomEqActivity.class).putExtra("pageType", 0);
        CustomEqActivity activity = Robolectric.buildActivity(CustomEqActivity.class, intent).setup().get();
        idle();
        // Jazz's 3 dB and 0 dB stand on steps 60 and 50.
        assertEquals(60, ((SeekBar) activity.findViewById(R.id.bar1)).getProgress());
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.bar3)).getProgress());
        EqualizerFragment fragment = (EqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.custom_eq_container);
        // Changing the fragment's band level must leave Jazz's stored level at 3000, so the
        // fragment works on its own array.
        fragment.bandLevels[0] += 300;
        List<EqPreset> presets = ReflectionHelpers.getField(fragment, "presets");
        assertEquals(3000f, presets.get(8).getLevels()[0], 0f);
    }

    @Test
    public void customEqWithoutPageTypeShowsTheErrorAndFinishes() {
        // Built without the pageType extra, the activity shows Error and finishes during setup.
        CustomEqActivity activity = Robolectric.buildActivity(CustomEqActivity.class).setup().get();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presetMatchingAndReset() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomEqActivity.class).putExtra("pageType", 0);
        CustomEqActivity activity = Robolectric.buildActivity(CustomEqActivity.class, intent).setup().get();
        idle();
        EqualizerFragment fragment = (EqualizerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.custom_eq_container);
        // The equalizer is switched on, then Jazz, index 8, is chosen, which hides the Custom
        // label.
        activity.findViewById(R.id.equalizer_swicth).performClick();
        activity.findViewById(R.id.ll_preset_jazz).performClick();
        assertEquals(8, fragment.currentPreset);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_custom).getVisibility());
        // A manual band change leaves every preset: "Custom".
        fragment.bandLevels[0] += 300;
        fragment.matchCustomPreset();
        assertEquals(-1, fragment.currentPreset);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_custom).getVisibility());

        // Rotate and a tempo of 40 are set so reset has something to undo.
        activity.findViewById(R.id.switch_rotate).performClick();
        ((SeekBar) activity.findViewById(R.id.seekbar_tempo)).setProgress(40);
        // Reset turns the equalizer and rotate off, puts tempo progress at 30 and timbre at 38,
        // and sets the player's tempo to 0.
        fragment.resetPresets();
        assertFalse(settings.isEqualizerEnabled());
        assertFalse(settings.isRotateEnabled());
        assertEquals(30, settings.getTempoProgress());
        assertEquals(38, settings.getTimbreType());
        assertEquals(0f, PlayerController.getTempo(), 0f);
    }

    @Test
    public void tempoPopupSetsTheTempoAndResetRestoresIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView button = main.findViewById(R.id.tempo_button);
        button.performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar bar = popup.findViewById(R.id.seekbar);
        // The tempo is progress minus 30, shown as 1 plus tempo over 30: 45 gives 15 and 1.5x.
        bar.setProgress(45);
        assertEquals(15f, PlayerController.getTempo(), 0f);
        assertEquals("Tempo : 1.5x", ((TextView) popup.findViewById(R.id.tempo_val)).getText().toString());
        // The main button reads the new tempo only when this broadcast arrives; idling runs its
        // receiver.
        main.sendBroadcast(new Intent("musicplayer.equalizer.bassboost.main_page_tempo_val"));
        idle();
        assertEquals("Tempo 1.5x", button.getText().toString());

        // The test sends no broadcast here; reset itself must bring the bar to 30, the tempo to 0
        // and the button to 1.0x.
        popup.findViewById(R.id.iv_reset).performClick();
        idle();
        assertEquals(30, bar.getProgress());
        assertEquals(0f, PlayerController.getTempo(), 0f);
        assertEquals("Tempo 1.0x", button.getText().toString());
    }
}
