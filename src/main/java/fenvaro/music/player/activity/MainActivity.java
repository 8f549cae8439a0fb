package fenvaro.music.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.player.base.FragmentFactory;

import musicplayer.equalizer.bassboost.R;
import net.fenvaro.android.xmlparser.update.UpdateAsyncTask;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.android.xmlparser.widget.dialog.DialogHelper;

/**
 * The launcher and player screen: a pager of the visualizer, now-playing and lyric pages, opened on
 * now playing; the tab strip above it names the pages and switches between them.
 */
public class MainActivity extends AppCompatActivity implements UpdateAsyncTask.OnUpdateListener {

    private static final int[] PAGE_TITLES = {R.string.page_visualizer, R.string.page_now_playing, R.string.page_lyrics};

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.library_button).setOnClickListener(
                v -> startActivity(new Intent(this, LibraryActivity.class)));
        findViewById(R.id.equalizer_button).setOnClickListener(
                v -> startActivity(new Intent(this, EqualizerActivity.class)));
        pager = findViewById(R.id.player_pager);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.create(position);
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        pager.setCurrentItem(1);
        if (savedInstanceState == null) {
            new UpdateAsyncTask(this, this).execute(getPackageName());
        }
    }

    /** The update list's result: a message is shown in the promotion dialog. */
    @Override
    public void onUpdated(UpdateResult result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            DialogHelper.createPromotionDialog(this, result).show();
        }
    }

    /** Shows the lyric page. */
    public void openLyricPage() {
        pager.setCurrentItem(2);
    }
}
