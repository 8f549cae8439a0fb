/*
 * Builds the player screen in onCreate: it wires the top buttons to their screens and popups,
 * registers a receiver that redraws the tempo label, fills the pager from FragmentFactory, and on
 * a fresh start runs the update check, whose result comes back to onUpdated. The receiver and
 * showTempo share tempoButton, so the button is found before the receiver is registered and the
 * label drawn; onDestroy unregisters the same receiver.
 */
package fenvaro.music.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.ActivityCallback;
import app.player.PlayerController;
import app.player.base.FragmentFactory;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.options.SoundEffectPopup;
import fenvaro.music.player.widget.options.TempoPopup;

import app.sleeptimer.SleepTimerFragment;

import musicplayer.equalizer.bassboost.R;
import net.fenvaro.android.xmlparser.update.UpdateAsyncTask;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.android.xmlparser.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher and player screen: a pager of the visualizer, now-playing and lyric pages, opened on
 * now playing; the tab strip above it names the pages and switches between them. The controls
 * above open the library, the equalizer pages, the sound-effect popup and the tempo popup, whose
 * button shows the tempo playing.
 */
public class MainActivity extends AppCompatActivity implements UpdateAsyncTask.OnUpdateListener {

    /**
     * Its order is the pager's page order and its length the page count, so index 1 is now playing
     * and index 2 the lyrics.
     */
    private static final int[] PAGE_TITLES = {R.string.page_visualizer, R.string.page_now_playing, R.string.page_lyrics};

    private ViewPager pager;
    private TextView tempoButton;
    /**
     * Any broadcast with the tempo action redraws the label; the intent's extras are not read.
     */
    private final BroadcastReceiver tempoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTempo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.library_button).setOnClickListener(
                v -> startActivity(new Intent(this, LibraryActivity.class)));
        findViewById(R.id.sleep_timer_button).setOnClickListener(v ->
                SleepTimerFragment.getInstance().show(getSupportFragmentManager(), "sleep_timer"));
        findViewById(R.id.equalizer_button).setOnClickListener(
                v -> startActivity(new Intent(this, EqualizerActivity.class)));
        SoundEffectPopup effectPopup = new SoundEffectPopup(this);
        // The popup's show-all action ignores the effects it is passed and opens the custom EQ
        // screen with pageType 0.
        effectPopup.callbacks = new ActivityCallback() {
            @Override
            public void onShowAllEffects(ArrayList<SoundEffect> effects) {
                startActivity(new Intent(MainActivity.this, CustomEqActivity.class).putExtra("pageType", 0));
            }
        };
        findViewById(R.id.effects_button).setOnClickListener(v -> {
            // The effects are reloaded on every tap, so changes made elsewhere since the last show
            // appear.
            effectPopup.loadEffects();
            effectPopup.showAtAnchor(v);
        });
        TempoPopup tempoPopup = new TempoPopup(this);
        tempoButton = findViewById(R.id.tempo_button);
        tempoButton.setOnClickListener(v -> tempoPopup.showAt(this, v));
        registerReceiver(tempoReceiver, new IntentFilter("musicplayer.equalizer.bassboost.main_page_tempo_val"));
        // Needs tempoButton, found just above; called here so the label is right before any
        // broadcast arrives.
        showTempo();
        pager = findViewById(R.id.player_pager);
        // With three pages, a limit of 2 keeps every page's fragment alive whichever page is
        // current; the behaviour flag resumes only the page in view.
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
        // Skipped when the activity is recreated with saved state, such as after rotation, so the
        // update check runs only on a fresh start.
        if (savedInstanceState == null) {
            new UpdateAsyncTask(this, this).execute(getPackageName());
        }
    }

    /** The update list's result: a message is shown in the promotion dialog. */
    @Override
    public void onUpdated(UpdateResult result) {
        // A null result or an empty message shows no dialog.
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            DialogHelper.createPromotionDialog(this, result).show();
        }
    }

    /** Shows the lyric page. */
    public void openLyricPage() {
        pager.setCurrentItem(2);
    }

    /** The tempo playing, as a multiple of the normal speed. */
    private void showTempo() {
        // A tempo of 0 shows 1.0x and 30 shows 2.0x; at -30 or below the sum is 0 or less, and the
        // 0.1 floor keeps the label at 0.1x.
        tempoButton.setText(String.format(Locale.US, "%s %.1fx", getString(R.string.tempo),
                Math.max(0.1f, 1 + PlayerController.getTempo() / 30)));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver no longer fires into a
        // destroyed screen.
        unregisterReceiver(tempoReceiver);
        super.onDestroy();
    }
}
