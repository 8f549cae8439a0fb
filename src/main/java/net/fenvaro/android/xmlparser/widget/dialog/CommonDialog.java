/*
 * Keeps every setting in a Builder; build() hands the Builder to a new fragment, and the lifecycle
 * callbacks read it in turn: onCreate applies style and cancelability, onCreateDialog picks the
 * dialog, onCreateView supplies its content, onStart sizes the window and onCancel reports
 * cancels. A fragment made through the no-argument constructor, as the framework does when it
 * recreates one, gets a default Builder.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment set up by its Builder: a theme, the dialog from a CreateDialogCallback or the
 * layout bound by a DialogViewBinder, the window's size, gravity and dim, and a cancel callback.
 */
public class CommonDialog extends DialogFragment {

    private Builder builder = new Builder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog; a styleResId of 0 leaves the theme to the
        // default chosen for STYLE_NORMAL.
        setStyle(STYLE_NORMAL, builder.styleResId);
        setCancelable(builder.cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view returned by onCreateView is still set into whichever dialog comes from here.
        Dialog dialog = builder.createDialogCallback != null
                ? builder.createDialogCallback.createDialog(requireContext())
                : super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout 0 means no content view, so the dialog shows only what the callback's or the
        // default dialog holds.
        if (builder.layoutRes == 0) {
            return null;
        }
        View view = inflater.inflate(builder.layoutRes, container, false);
        if (builder.viewBinder != null) {
            // The binder gets this fragment along with the freshly inflated view.
            builder.viewBinder.bindView(this, view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after super.onStart has shown the dialog, so size, gravity and dim are
        // set on the live window.
        Window window = getDialog().getWindow();
        window.setLayout(builder.width, builder.height);
        window.setGravity(builder.gravity);
        window.setDimAmount(builder.dimAmount);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs only for cancels such as a back press or an outside touch, not for dismiss().
        if (builder.cancelCallback != null) {
            builder.cancelCallback.onCancel();
        }
    }

    public interface CreateDialogCallback {
        Dialog createDialog(Context context);
    }

    public interface DialogViewBinder {
        void bindView(CommonDialog dialog, View view);
    }

    public interface DialogCancelCallback {
        void onCancel();
    }

    public static class Builder {
        private int styleResId;
        /**
         * Defaults: cancelable both ways, half dim, centred, wrap-content size, no layout and no
         * callbacks.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private float dimAmount = 0.5f;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int layoutRes;
        private DialogCancelCallback cancelCallback;
        private CreateDialogCallback createDialogCallback;
        private DialogViewBinder viewBinder;

        public Builder() {
        }

        public Builder(int styleResId) {
            this.styleResId = styleResId;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setDialogCancelCallback(DialogCancelCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }

        public Builder setCreateDialogCallback(CreateDialogCallback createDialogCallback) {
            this.createDialogCallback = createDialogCallback;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setDialogViewBinder(DialogViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            // The fragment keeps this very Builder, so setters called after build() still change
            // what later lifecycle steps read.
            dialog.builder = this;
            return dialog;
        }
    }
}
