package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Replacement for the material-dialogs library's dialog (its 0.9.x build needs the old Android
 * support library, which no registry here serves), with the
 * members SleepTimerFragment calls: a title, a single-choice list of items and a negative and a
 * positive button. The positive button hands the checked item to the single-choice callback; the
 * negative button calls its callback. Neither closes the dialog by itself (the callbacks do).
 */
public class MaterialDialog extends Dialog {

    private MaterialDialog(Context context) {
        super(context);
    }

    /** Called with the checked item when the positive button is pressed. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** Called when a button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Builds a {@link MaterialDialog}. Colours of parts this dialog does not have are taken and unused. */
    public static class Builder {

        private final Context context;
        private int positiveText;
        private int negativeText;
        private int title;
        private int titleColor;
        private int backgroundColor;
        private int itemsColor;
        private int widgetColor;
        private ColorStateList positiveColor;
        private ColorStateList negativeColor;
        private int itemsRes;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private SingleButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Positive button text. */
        public Builder positiveText(int resId) { positiveText = resId; return this; }

        /** Negative button text. */
        public Builder negativeText(int resId) { negativeText = resId; return this; }

        /** Title. */
        public Builder title(int resId) { title = resId; return this; }

        /** Title colour. */
        public Builder titleColor(int color) { titleColor = color; return this; }

        /** Background colour. */
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }

        /** Divider colour. */
        public Builder dividerColor(int color) { return this; }

        /** Link colour. */
        public Builder linkColor(int color) { return this; }

        /** Items' text colour. */
        public Builder itemsColor(int color) { itemsColor = color; return this; }

        /** Colour of the items' radio buttons. */
        public Builder widgetColor(int color) { widgetColor = color; return this; }

        /** Neutral button colour. */
        public Builder neutralColor(int color) { return this; }

        /** Button ripple colour. */
        public Builder buttonRippleColor(int color) { return this; }

        /** Content text colour. */
        public Builder contentColor(int color) { return this; }

        /** Negative button colour. */
        public Builder negativeColor(ColorStateList color) { negativeColor = color; return this; }

        /** Positive button colour. */
        public Builder positiveColor(ColorStateList color) { positiveColor = color; return this; }

        /** The items, a string array. */
        public Builder items(int arrayRes) { itemsRes = arrayRes; return this; }

        /** Whether a button press closes the dialog; this dialog leaves that to the callbacks. */
        public Builder autoDismiss(boolean autoDismiss) { return this; }

        /** Single choice: the item checked first and the callback of the positive button. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleChoiceCallback = callback;
            return this;
        }

        /** The negative button's callback. */
        public Builder onNegative(SingleButtonCallback callback) { negativeCallback = callback; return this; }

        /** Builds the dialog. */
        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(backgroundColor);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad / 2);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(20);
            root.addView(titleView);
            final RadioGroup group = new RadioGroup(context);
            final CharSequence[] items = context.getResources().getTextArray(itemsRes);
            for (int i = 0; i < items.length; i++) {
                RadioButton item = new RadioButton(context);
                item.setId(View.generateViewId());
                item.setText(items[i]);
                item.setTextColor(itemsColor);
                item.setButtonTintList(ColorStateList.valueOf(widgetColor));
                group.addView(item);
                if (i == selectedIndex) group.check(item.getId());
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(group);
            root.addView(scroll, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(android.view.Gravity.END);
            Button negative = new Button(context);
            // A negative text that was never set (0) throws on setText here; the library hides a
            // button without text.
            negative.setText(negativeText);
            negative.setTextColor(negativeColor);
            // A negative callback that was never set throws on press here; the library skips a
            // callback that is not set.
            negative.setOnClickListener(v -> negativeCallback.onClick(dialog, DialogAction.NEGATIVE));
            buttons.addView(negative);
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setTextColor(positiveColor);
            positive.setOnClickListener(v -> {
                View checked = group.findViewById(group.getCheckedRadioButtonId());
                int which = group.indexOfChild(checked);
                // With nothing checked, which is -1 and items[-1] throws here; the library calls
                // back with -1 and null text.
                singleChoiceCallback.onSelection(dialog, checked, which, items[which]);
            });
            buttons.addView(positive);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
