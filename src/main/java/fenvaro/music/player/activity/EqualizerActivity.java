/*
 * Shows the three equalizer pages in a ViewPager; each page comes from FragmentCache by its
 * position and takes its title from TITLES at the same position.
 */
package fenvaro.music.player.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.equalizer.ui.FragmentCache;
import musicplayer.equalizer.bassboost.R;

/**
 * The equalizer pages: a pager of FragmentCache's three pages (EQ, tone and volume, effects); a
 * tap on a neighbour's title turns to it.
 */
public class EqualizerActivity extends AppCompatActivity {
    /**
     * Indexed by the pager position, like FragmentCache.getFragment. getCount returns 3, so this
     * array needs at least three entries or getPageTitle throws.
     */
    private static final String[] TITLES = {"Equalizer", "Tone & Volume", "Effects"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        ViewPager pager = findViewById(R.id.equalizer_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages beside the visible one stay STARTED,
        // so only the shown page reaches onResume.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentCache.getFragment(position);
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
