/*
 * Maps a pager position to a newly built fragment for that tab. Each call returns a fresh
 * instance, and nothing is cached between calls.
 */
package app.player.base;

import androidx.fragment.app.Fragment;

import app.player.ui.LyricFragment;
import app.player.ui.NowPlayingFragment;
import app.player.ui.VisualizerFragment;

import java.util.HashMap;

public class FragmentFactory {

    private static HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();

    /**
     * 0 gives a VisualizerFragment, 1 a NowPlayingFragment and 2 the ui-package LyricFragment; any
     * other position returns null.
     */
    public static Fragment create(int position) {
        if (position == 0) {
            return createFirstTab();
        } else if (position == 1) {
            return createSecondTab();
        } else if (position == 2) {
            return createThirdTab();
        }
        return null;
    }

    private static Fragment createSecondTab() {
        return new NowPlayingFragment();
    }

    private static Fragment createThirdTab() {
        return new LyricFragment();
    }

    private static Fragment createFirstTab() {
        return new VisualizerFragment();
    }

}
