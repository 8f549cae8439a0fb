package fenvaro.music.player.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import musicplayer.equalizer.bassboost.R;

/**
 * The launcher and player screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.library_button).setOnClickListener(
                v -> startActivity(new Intent(this, LibraryActivity.class)));
    }
}
