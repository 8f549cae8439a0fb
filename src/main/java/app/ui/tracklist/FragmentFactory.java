/*
 * Maps a tab position to its fragment, building it on the first request and caching it in a static
 * map so later calls for that position return the same instance.
 */
package app.ui.tracklist;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    /**
     * Shared by all callers and never cleared in this class.
     */
    public static Map<Integer,Fragment>  fragmentCache = new HashMap<>();

    /**
     * 得到对应位置fragment
     */
    public static Fragment getFragment(int position){
        Fragment fragment = fragmentCache.get(position);

        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new TrackListFragment();
                    break;
                case 1:
                    fragment = new RecentFragment();
                    break;
                case 2: // 歌手
                    fragment = new ArtistFragment();
                    break;
                case 3: // 专辑
                    fragment = new AlbumsFragment();
                    break;
                case 4: // 流派
                    fragment = new GenresFragment();
                    break;
                case 5:
                    fragment = new FilesFragment();
                    break;
                case 6:
                    fragment = new PlaylistsFragment();
                    break;
            }
            // A position outside 0–6 caches null, so every later call for it also returns null.
            fragmentCache.put(position,fragment);
        }

        return fragment;
    }
}
