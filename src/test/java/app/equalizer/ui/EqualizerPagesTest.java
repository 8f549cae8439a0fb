/*
 * Drives the equalizer activity's pager pages under Robolectric with a paused main looper. Each
 * test clicks and touches the page controls, then checks the bar progress, the player's static
 * Equalizer and the values stored in PlayerSettings. open starts the activity on a chosen page,
 * and page reads that page's view from FragmentCache. close tears the activity down so stored
 * values can be read back, and a second open shows whether the page restores them. setUp clears
 * the fragment cache and the player's equalizer so no test sees another test's pages or effect.
 */
package app.equalizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import app.player.PlayerController;
import app.util.PlayerSettings;
import fenvaro.music.player.activity.EqualizerActivity;
import fenvaro.music.player.activity.LibraryActivity;
import fenvaro.music.player.activity.MainActivity;
import fenvaro.music.player.widget.PressButton;
import fenvaro.music.player.widget.PullPopuList;
import fenvaro.music.player.widget.VerticalSeekBar;
import musicplayer.equalizer.bassboost.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

/** The equalizer pages in their pager: each page's controls set the player's sound and keep it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EqualizerPagesTest {
    /**
     * Held so that close can take the same activity through pause, stop and destroy.
     */
    private ActivityController<EqualizerActivity> controller;
    /**
     * A separate PlayerSettings on the application context, used only to read back what the pages
     * stored.
     */
    private PlayerSettings settings;

    @Before
    public void setUp() {
        // FragmentCache is static and outlives an activity; without clearing it, page could return
        // a fragment from an earlier test.
        FragmentCache.fragments.clear();
        // Nulling the static field means the band-level asserts read an Equalizer created during
        // this test.
        ReflectionHelpers.setStaticField(PlayerController.class, "equalizer", null);
        settings = new PlayerSettings(RuntimeEnvironment.getApplication());
    }

    private EqualizerActivity open(int page) {
        // setup runs create, start and resume. The pager is then moved to the page without
        // animation, and idling the paused looper lets it attach that page's fragment before page
        // looks it up.
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.equalizer_pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void close() {
        // Full teardown lets the activity and its fragments store their state. The cache is
        // cleared again so the next open builds new fragments instead of reusing destroyed ones.
        controller.pause().stop().destroy();
        FragmentCache.fragments.clear();
    }

    private View page(int page) {
        // The fragment is looked up by pager position, so open must have shown that position
        // first, or the cache has no entry.
        return FragmentCache.getFragment(page).getView();
    }

    private static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x is fixed at 1 and only y varies, which is what a vertical bar reads; a down and an up
        // at the same y make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, y, 0));
    }

    private static Equalizer playerEqualizer() {
        // Read by reflection because the field is private; it stays null until a page creates the
        // effect.
        return ReflectionHelpers.getStaticField(PlayerController.class, "equalizer");
    }

    @Test
    public void mainAndLibraryOpenTheEqualizerPages() {
        // Each entry point must start EqualizerActivity; the check reads the intent the shadow
        // recorded rather than launching the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.equalizer_button).performClick();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.openEqualizer();
        assertEquals(EqualizerActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bandBarSetsPlayerEqualizerAndIsKept() {
        open(0);
        View eq = page(0);
        // The switch starts off and the bars are disabled while it is off, so it is clicked before
        // the bar is touched.
        eq.findViewById(R.id.equalizer_swicth).performClick();
        VerticalSeekBar bar1 = eq.findViewById(R.id.bar1);
        // A tap at 20% of the height from the top gives progress 80, so the top of the vertical
        // bar is its high end.
        touch(bar1, MotionEvent.ACTION_DOWN, bar1.getHeight() * 0.2f);
        touch(bar1, MotionEvent.ACTION_UP, bar1.getHeight() * 0.2f);
        assertEquals(80, bar1.getProgress());
        // Bars 1 and 2 fall on the player's first band: 9 dB and Normal's 1.5 dB, in millibels.
        assertEquals(525, playerEqualizer().getBandLevel((short) 0));
        // Moving a bar also turns the player's equalizer on.
        assertTrue(playerEqualizer().getEnabled());
        // A moved bar matches no preset, so the picker's label falls back to Custom.
        assertEquals("Custom", ((PullPopuList) eq.findViewById(R.id.pullPopulist)).presetText.getText().toString());
        close();
        // Custom is stored as preset index -1. Bar progress 80 is stored as a band-1 level of
        // 9000, which is 9 dB at 1000 per dB.
        assertEquals(-1, settings.getPresetIndex());
        assertEquals(9000f, settings.getBand1Level(), 0.01f);

        // Reopening builds new fragments from settings, so the bar and label must come back as
        // they were left.
        open(0);
        eq = page(0);
        assertEquals(80, ((SeekBar) eq.findViewById(R.id.bar1)).getProgress());
        assertEquals("Custom", ((PullPopuList) eq.findViewById(R.id.pullPopulist)).presetText.getText().toString());
        // Switched off, the bars cannot be moved.
        eq.findViewById(R.id.equalizer_swicth).performClick();
        assertFalse(eq.findViewById(R.id.bar1).isEnabled());
        // Switching off is stored at once, before any close.
        assertFalse(settings.isEqualizerEnabled());
    }

    @Test
    public void presetSetsAllTenBars() {
        open(0);
        View eq = page(0);
        eq.findViewById(R.id.equalizer_swicth).performClick();
        PullPopuList picker = eq.findViewById(R.id.pullPopulist);
        picker.presetText.performClick();
        // The picker's second child holds the preset rows, and its tenth row is the Rock preset;
        // it is kept so it can be clicked again below.
        View rock = ((android.view.ViewGroup) picker.getChildAt(1)).getChildAt(9);
        rock.performClick();
        // Rock's progress for bars 1 to 10, in the same order as the ids below.
        int[] expected = {65, 60, 55, 50, 45, 50, 55, 60, 65, 70};
        int[] bars = {R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5, R.id.bar6, R.id.bar7, R.id.bar8, R.id.bar9, R.id.bar10};
        for (int i = 0; i < 10; i++) {
            assertEquals(expected[i], ((SeekBar) eq.findViewById(bars[i])).getProgress());
        }
        assertEquals("Rock", picker.presetText.getText().toString());
        // Chosen again after a bar was moved, the preset sets its own level, not the moved one.
        VerticalSeekBar bar1 = eq.findViewById(R.id.bar1);
        touch(bar1, MotionEvent.ACTION_DOWN, bar1.getHeight() * 0.2f);
        touch(bar1, MotionEvent.ACTION_UP, bar1.getHeight() * 0.2f);
        picker.presetText.performClick();
        rock.performClick();
        assertEquals(65, bar1.getProgress());
        close();
        // Rock's position as the tenth row is stored as preset index 9.
        assertEquals(9, settings.getPresetIndex());
    }

    @Test
    public void rotateSwitchTurnsOnRotateAndLeavesReverseOff() {
        open(0);
        View eq = page(0);
        // Only the rotate switch is clicked, so its dial is enabled while the reverse setting and
        // dial must stay off.
        eq.findViewById(R.id.switch_rotate).performClick();
        assertTrue(settings.isRotateEnabled());
        assertTrue(eq.findViewById(R.id.rv_rotate).isEnabled());
        assertFalse(settings.isReverseEnabled());
        assertFalse(eq.findViewById(R.id.rv_reverse).isEnabled());
    }

    @Test
    public void timbreButtonPressesAloneAndSetsTempoAndRate() {
        open(1);
        View tone = page(1);
        tone.findViewById(R.id.effect_switch).performClick();
        // Pressing rude and then tall shows the timbre buttons act as one choice: the second press
        // releases the first.
        tone.findViewById(R.id.timbre_rude).performClick();
        tone.findViewById(R.id.timbre_tall).performClick();
        assertTrue(((PressButton) tone.findViewById(R.id.timbre_tall)).isPress());
        assertFalse(((PressButton) tone.findViewById(R.id.timbre_rude)).isPress());
        assertEquals(30, ((SeekBar) tone.findViewById(R.id.seekbar_tempo)).getProgress());
        // The expected progress is 52920 - 30870 = 22050.
        assertEquals(52920 - 30870, ((SeekBar) tone.findViewById(R.id.seekbar_simpelerate)).getProgress());
        assertEquals(40, settings.getTimbreType());
        // Choosing a timbre leaves no sound effect selected, so the stored id is -1.
        assertEquals(-1, settings.getSoundEffectId());
        // Switched off, the timbre controls and a dial are disabled.
        tone.findViewById(R.id.effect_switch).performClick();
        assertFalse(tone.findViewById(R.id.timbre_tall).isEnabled());
        assertFalse(tone.findViewById(R.id.seekbar_tempo).isEnabled());
        // Two clicks turn the balance switch on and back off, so its dial must end disabled.
        tone.findViewById(R.id.balance_switch).performClick();
        tone.findViewById(R.id.balance_switch).performClick();
        assertFalse(tone.findViewById(R.id.rv_balance).isEnabled());
    }

    @Test
    public void effectButtonIsKeptAndShownPressedOnReopening() {
        open(2);
        page(2).findViewById(R.id.chorus_water).performClick();
        assertTrue(((PressButton) page(2).findViewById(R.id.chorus_water)).isPress());
        close();
        // The chorus water button is stored as chorus type 7.
        assertEquals(7, settings.getChorusType());

        open(2);
        View effects = page(2);
        // On reopening only the stored button shows pressed; two other effect buttons are checked
        // to be released.
        assertTrue(((PressButton) effects.findViewById(R.id.chorus_water)).isPress());
        assertFalse(((PressButton) effects.findViewById(R.id.chorus_flanger)).isPress());
        assertFalse(((PressButton) effects.findViewById(R.id.phaser_shift)).isPress());
    }
}
