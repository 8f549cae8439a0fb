/*
 * Lazily builds one fragment per page position and keeps it in a static map shared by all callers,
 * so later lookups return the same instance.
 */
package app.equalizer.ui;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentCache {
    public static Map<Integer,Fragment> fragments = new HashMap<>();
    public static Fragment getFragment(int position){
        Fragment fragment = fragments.get(position);
        // Any position other than 0, 1 or 2 leaves fragment null, and that null is stored and
        // returned.
        if(fragment==null){
            if(position == 0){
                fragment = new EqualizerPageFragment();
            }else if(position == 1){
                fragment = new ToneVolumeFragment();
            }else if(position == 2){
                fragment = new EffectsFragment();
            }
            fragments.put(position,fragment);
        }
        return fragment;
    }
}
