/*
 * Hosts an EqualizerFragment built from the launching intent's "pageType" and "editSoundEffectId"
 * extras (-1 when absent), below a title bar whose extra icons are hidden. Back closes the screen.
 * The save action stores the fragment's sound effect only while the flag set through setEqChanged
 * is true, then clears the flag and hides the save icon.
 */
package fenvaro.music.player.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.core.data.SoundEffectRepository;
import app.equalizer.ui.EqualizerFragment;
import app.music.player.listener.TitleClickListener;
import fenvaro.music.player.mode.SoundEffect;
import fenvaro.music.player.widget.DeepDefaultTitle;
import musicplayer.equalizer.bassboost.R;

/**
 * The custom EQ: EqualizerFragment for the intent's "pageType" and "editSoundEffectId" under a
 * title whose save button, shown after a change, stores the edited sound effect.
 */
public class CustomEqActivity extends AppCompatActivity {

    public DeepDefaultTitle titleView;
    private EqualizerFragment fragment;
    private boolean eqChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_eq);
        titleView = findViewById(R.id.title_view);
        titleView.setTitleText(getString(R.string.customize));
        titleView.setMultiIcon(false);
        titleView.setMenuIcon(false);
        titleView.setEqIcon(false);
        titleView.setActionIcons(false, false);
        titleView.setTitleOnClickListener(new TitleClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onSaveClick() {
                saveEffect();
            }
        });
        // The fragment is kept in a field so saveEffect can read its settings and effect later;
        // replace leaves one fragment in the container.
        fragment = EqualizerFragment.newInstance(getIntent().getIntExtra("pageType", -1),
                getIntent().getIntExtra("editSoundEffectId", -1), false, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.custom_eq_container, fragment).commit();
    }

    public void setEqChanged(boolean changed) {
        eqChanged = changed;
    }

    /** Keeps the settings and stores the edited effect as the user's newest, named "Customize N". */
    private void saveEffect() {
        // With no pending change, a save tap does nothing, so a second tap after a save stores no
        // duplicate.
        if (!eqChanged) return;
        // Runs before getSoundEffect, so the effect is read after the fragment has stored its
        // settings.
        fragment.saveSettings();
        SoundEffect effect = fragment.getSoundEffect();
        SoundEffectRepository repository = SoundEffectRepository.getInstance(this);
        // N is the stored count minus 5: with 7 stored effects, the new one is named "Customize
        // 2".
        effect.setName(getString(R.string.customize) + " " + (repository.getSoundEffects().size() - 5));
        repository.saveSoundEffect(effect);
        // Returns the title to its unchanged state until the next setEqChanged(true).
        setEqChanged(false);
        titleView.setEqSaveIcon(false);
    }
}
