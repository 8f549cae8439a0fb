/*
 * Exercises the dialogs built by DialogHelper under Robolectric, each on a MainActivity created
 * fresh before every test. The loading and coins dialogs are CommonDialog fragments shown through
 * show(), which idles the main looper so the transaction has run and getDialog is set before
 * assertions. The update and promotion dialogs are AlertDialogs shown directly. Each test checks
 * the dialog's text, what its buttons report or start, and whether it closes.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.Gson;

import fenvaro.music.player.activity.MainActivity;
import musicplayer.equalizer.bassboost.R;
import net.fenvaro.android.xmlparser.coins.CoinsRewardCallback;
import net.fenvaro.android.xmlparser.update.UpdateResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper; fragment transactions, dismissals and click
     * results wait there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog show(CommonDialog fragment) {
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        idle();
        return fragment.getDialog();
    }

    /**
     * Depth-first walk: true when this view or any descendant is a TextView whose text equals text
     * exactly, so "Tips" matches a title "Tips" but not "Tips:".
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void loadingDialogShowsItsHintAndBackCancelsIt() {
        // A one-element array so the lambda can set it, since locals used in lambdas must be
        // effectively final.
        boolean[] cancelled = {false};
        Dialog dialog = show(DialogHelper.createLoadingDialog(() -> cancelled[0] = true));
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Loading…"));

        // Back must both call the cancel callback and close the dialog.
        dialog.onBackPressed();
        idle();
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coinsDialogEnablesRemovingAdsFrom50CoinsAndItsRowsReportAndClose() {
        List<Integer> clicked = new ArrayList<>();
        // No coins rules and 49 coins; the listener records the id of each clicked row.
        Dialog dialog = show(DialogHelper.createCoinsDialog(activity, null, 49, clicked::add));
        assertEquals("My coins : 49", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_description)).getText().toString()
                .startsWith(activity.getString(R.string.remove_ads_tip1) + "\n\n"));
        // At 49 coins the remove-ads row is disabled, while at 50 below it is enabled.
        assertFalse(dialog.findViewById(R.id.layout_coins_enough).isEnabled());
        dialog.findViewById(R.id.layout_get_coins).performClick();
        idle();
        assertEquals(List.of(R.id.layout_get_coins), clicked);
        assertFalse(dialog.isShowing());

        // With the coins rules handed in, the dialog binds all the same.
        CoinsRewardCallback rules = new CoinsRewardCallback() {
            public int getRequiredCoins() { return 50; }
            public int getMaxCoins() { return 500; }
        };
        dialog = show(DialogHelper.createCoinsDialog(activity, rules, 50, clicked::add));
        assertEquals("My coins : 50", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(dialog.findViewById(R.id.layout_coins_enough).isEnabled());
        // Close dismisses without reporting, so clicked keeps only the earlier id.
        dialog.findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(1, clicked.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogRestartCompletesTheUpdateAndCloseOnlyDismisses() {
        // Walks the fake through a flexible update to a finished download, the state where the
        // dialog offers Restart.
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        manager.setUpdateAvailable(2);
        manager.startUpdateFlowForResult(manager.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, activity, 0);
        manager.userAcceptsUpdate();
        manager.downloadStarts();
        manager.downloadCompletes();

        AlertDialog dialog = DialogHelper.createUpdateDialog(activity, manager);
        dialog.show();
        // Close only dismisses: nothing completes the update, so the fake's install splash stays
        // hidden.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(manager.isInstallSplashScreenVisible());

        dialog = DialogHelper.createUpdateDialog(activity, manager);
        dialog.show();
        Button restart = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Restart", restart.getText().toString());
        // Restart completes the update, which makes the fake show its install splash, and
        // dismisses the dialog.
        restart.performClick();
        idle();
        assertTrue(manager.isInstallSplashScreenVisible());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promotionDialogWithoutANewPackageClosesOnOk() {
        UpdateResult result = new Gson().fromJson("{\"message\":\"Hello\"}", UpdateResult.class);
        AlertDialog dialog = DialogHelper.createPromotionDialog(activity, result);
        dialog.show();
        idle();
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Tips"));
        assertTrue(hasText(dialog.getWindow().getDecorView(), "Hello"));
        // Without newPackageName, OK only dismisses and starts no store page, unlike the promotion
        // in the update test.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
