package fenvaro.music.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import musicplayer.equalizer.bassboost.R;
import net.fenvaro.android.xmlparser.update.UpdateAsyncTask;
import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.android.xmlparser.widget.dialog.DialogHelper;

/**
 * The launcher and player screen.
 */
public class MainActivity extends AppCompatActivity implements UpdateAsyncTask.OnUpdateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.library_button).setOnClickListener(
                v -> startActivity(new Intent(this, LibraryActivity.class)));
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
}
