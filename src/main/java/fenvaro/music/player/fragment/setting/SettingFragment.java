package fenvaro.music.player.fragment.setting;

import android.preference.Preference;

/**
 * The settings screen's shared state: its sleep-timer entry, whose summary shows the time left;
 * null while no settings screen shows it.
 */
public class SettingFragment {

    /**
     * Static: test for null before each use, since no screen may hold it.
     */
    public static Preference sleepTimerPreference;
}
