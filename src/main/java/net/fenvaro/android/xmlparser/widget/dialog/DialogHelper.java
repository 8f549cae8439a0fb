/*
 * Static factories build the app's dialogs: a loading spinner, a coins screen, an in-app-update
 * restart prompt and a promotion notice. The two CommonDialog methods configure a
 * CommonDialog.Builder and supply a callback that creates the dialog or binds its inflated layout.
 * The work inside those callbacks runs when the builder invokes them, not when the factory is
 * called. The two AlertDialog methods return a created dialog with clicks already wired to buttons
 * and views by id. No method here calls show.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.res.ids.LayoutIds;
import app.ids.StringResources;
import app.res.ids.StyleIds;
import app.ids.ViewIds;

import net.fenvaro.android.xmlparser.coins.CoinsRewardCallback;
import net.fenvaro.android.xmlparser.store.AppStoreLauncher;
import net.fenvaro.android.xmlparser.loading.ZLoadingDialog;
import net.fenvaro.android.xmlparser.loading.Z_TYPE;
import net.fenvaro.android.xmlparser.update.UpdateResult;

public class DialogHelper {

    /**
     * The dialog is cancellable but not by touches outside it, and cancelCallback is handed to the
     * builder. The ZLoadingDialog itself is made only when the callback receives a Context.
     */
    public static CommonDialog createLoadingDialog(CommonDialog.DialogCancelCallback cancelCallback) {
        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setDimAmount(0.5f);
        builder.setDialogCancelCallback(cancelCallback);
        builder.setCreateDialogCallback(new CommonDialog.CreateDialogCallback() {
            @Override
            public Dialog createDialog(Context context) {
                return new ZLoadingDialog(context)
                        .setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                        .setLoadingColor(Color.BLACK)//颜色
                        .setHintText(context.getString(StringResources.fenvaro_loading))
                        .setHintTextSize(16)
                        .setHintTextColor(Color.GRAY)
                        .create();
            }
        });
        return builder.build();
    }


    public static CommonDialog createCoinsDialog(Context context, CoinsRewardCallback coinsCallback, int coins,
                                                 ViewClickCallback<Integer> clickCallback) {
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The dialog takes the screen's short side in both orientations. On a 1080 by 2340 screen,
        // portrait uses widthPixels 1080 and landscape uses heightPixels 1080.
        int dialogWidth = orientation == Configuration.ORIENTATION_PORTRAIT ? displayMetrics.widthPixels :
                displayMetrics.heightPixels;

        CommonDialog.Builder builder = new CommonDialog.Builder(StyleIds.Promotion_Dialog_FullScreen);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.setGravity(Gravity.CENTER);
        builder.setDimAmount(0.5f);
        builder.setWidth(dialogWidth);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout must contain every id looked up in bindView, or findViewById returns null and
        // the later setText or setOnClickListener calls fail.
        builder.setLayoutRes(LayoutIds.layout_dialog_rewarded_video);
        builder.setDialogViewBinder(new CommonDialog.DialogViewBinder() {
            @Override
            public void bindView(CommonDialog dialog, View view) {
                AppCompatImageView ivClose = view.findViewById(ViewIds.iv_close);
                AppCompatTextView tvTitle = view.findViewById(ViewIds.tv_title);
                AppCompatTextView tvDescription = view.findViewById(ViewIds.tv_description);
                AppCompatTextView tvCoinsEnough = view.findViewById(ViewIds.tv_coins_enough);
                AppCompatTextView tvGetCoins = view.findViewById(ViewIds.tv_get_coins);
                AppCompatImageView ivCoinsEnough = view.findViewById(ViewIds.iv_coins_enough);
                AppCompatImageView ivGetCoins = view.findViewById(ViewIds.iv_get_coins);
                LinearLayout layoutCoinsEnough = view.findViewById(ViewIds.layout_coins_enough);
                LinearLayout layoutGetCoins = view.findViewById(ViewIds.layout_get_coins);

                boolean hasCallback = coinsCallback != null;
                StringBuilder builder = new StringBuilder();
                // The title is the my_coins text, then " : ", then the count, as in "... : 120".
                String myConis = resources.getString(StringResources.my_coins) + " : " + coins;

                tvTitle.setText(myConis);
                if (hasCallback) {
                    coinsCallback.getRequiredCoins();
                }
                // Three tips, with a blank line between each.
                tvDescription.setText(builder
                        .append(resources.getString(StringResources.remove_ads_tip1))
                        .append("\n\n")
                        .append(resources.getString(StringResources.remove_ads_tip2))
                        .append("\n\n")
                        .append(resources.getString(StringResources.remove_ads_tip3))
                        .toString());
                if (coinsCallback != null) {
                    coinsCallback.getMaxCoins();
                }
                // The coins-enough row is enabled only at 50 coins or more, so with 49 coins it is
                // disabled.
                layoutCoinsEnough.setEnabled(coins >= 50);


                // The close icon goes straight to dialog.dismiss(). Other clicks first pass the view id
                // to clickCallback, and with no callback they do nothing.
                View.OnClickListener listener = v -> {
                    int id = v.getId();
                    if (id == ViewIds.iv_close) {
                        dialog.dismiss();
                    } else {
                        if (clickCallback != null) {
                            clickCallback.onClick(id);
                            dialog.dismiss();
                        }
                    }
                };

                ivClose.setOnClickListener(listener);
                layoutCoinsEnough.setOnClickListener(listener);
                layoutGetCoins.setOnClickListener(listener);
            }
        });
        return builder.build();
    }


    /**
     * The positive button, labelled with the restart string, calls completeUpdate on the given
     * AppUpdateManager. The close icon is wired after create() so its listener can refer to the
     * built dialog.
     */
    public static AlertDialog createUpdateDialog(Context context,
                                                 AppUpdateManager appUpdateManager) {
        // Inflated with no parent, so the layout params on the root view in the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(LayoutIds.layout_dialog_update, null, false);
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(context, StyleIds.Theme_AppCompat_Light_Dialog_Alert);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(StringResources.restart, (dialog, which) -> {
            // appUpdateManager.completeUpdate() runs before dismiss. The close icon only dismisses.
            appUpdateManager.completeUpdate();
            dialog.dismiss();
        });

        AlertDialog dialog = dialogBuilder.create();
        view.findViewById(ViewIds.iv_close).setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }


    /**
     * updateResult must be non-null. When it names a new package, the dialog cannot be cancelled
     * and OK opens that package's store page without closing, so the notice stays up. When the
     * name is empty, OK just dismisses.
     */
    public static AlertDialog createPromotionDialog(Context context,
                                                    UpdateResult updateResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is cancellable only when getNewPackageName() is null or empty.
        builder.setCancelable(TextUtils.isEmpty(updateResult.getNewPackageName()));
        builder.setTitle(StringResources.promotion_tips);
        builder.setMessage(updateResult.getMessage());
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Handled in the show listener so the dialog can stay open
        });
        AlertDialog dialog = builder.create();
        // getButton returns the button only once the dialog is shown, hence the show listener.
        // Replacing the button's click listener also bypasses AlertDialog's automatic dismiss.
        dialog.setOnShowListener(dia -> {
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(updateResult.getNewPackageName())) {
                    AppStoreLauncher.openStorePage(context, updateResult.getNewPackageName());
                } else {
                    dialog.dismiss();
                }
            });
        });
        return dialog;
    }

}
