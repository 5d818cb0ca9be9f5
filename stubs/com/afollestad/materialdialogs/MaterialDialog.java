// Stand-in for material-dialogs 0.9.x (needs the old support library, so it can't load here): dialog with title, content or custom view and up to three buttons.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

/**
 * Dialog built only from its Builder: it stacks an optional title, a text or custom body that can
 * scroll, and a bar of neutral, negative and positive buttons, each of which runs its callback and
 * then dismisses when autoDismiss is on.
 */
public class MaterialDialog extends AppCompatDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final Builder builder;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        // Dialog turns cancelable back on when told to cancel on outside touches
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
        setContentView(createContent());
    }

    private View createContent() {
        Context context = builder.context;
        int padding = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, padding, 0, dp(8));

        if (builder.title != null) {
            TextView title = new TextView(context);
            TextViewCompat.setTextAppearance(title, androidx.appcompat.R.style.TextAppearance_AppCompat_Title);
            title.setText(builder.title);
            title.setPadding(padding, 0, padding, dp(16));
            root.addView(title);
        }

        View body = builder.customView;
        if (body == null && builder.content != null) {
            TextView content = new TextView(context);
            TextViewCompat.setTextAppearance(content, androidx.appcompat.R.style.TextAppearance_AppCompat_Subhead);
            content.setText(builder.content);
            content.setPadding(padding, 0, padding, 0);
            body = content;
        }
        if (body != null) {
            if (body.getParent() instanceof ViewGroup) ((ViewGroup) body.getParent()).removeView(body);
            if (builder.customView == null || builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(body);
                body = scroll;
            }
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        buttons.setPadding(dp(8), dp(8), dp(8), 0);
        addButton(buttons, DialogAction.NEUTRAL, builder.neutralText);
        View space = new View(context);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 0, 1f));
        addButton(buttons, DialogAction.NEGATIVE, builder.negativeText);
        addButton(buttons, DialogAction.POSITIVE, builder.positiveText);
        if (builder.positiveText != null || builder.negativeText != null || builder.neutralText != null) {
            root.addView(buttons);
        }
        return root;
    }

    private void addButton(LinearLayout bar, DialogAction action, CharSequence text) {
        if (text == null) return;
        Button button = new AppCompatButton(builder.context, null, androidx.appcompat.R.attr.buttonBarButtonStyle);
        button.setText(text);
        button.setOnClickListener(v -> onButtonClicked(action));
        bar.addView(button);
    }

    private void onButtonClicked(DialogAction action) {
        SingleButtonCallback callback;
        switch (action) {
            case POSITIVE: callback = builder.onPositive; break;
            case NEGATIVE: callback = builder.onNegative; break;
            default: callback = builder.onNeutral; break;
        }
        if (callback != null) callback.onClick(this, action);
        if (builder.autoDismiss) dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        final Context context;
        CharSequence title, content;
        View customView;
        boolean wrapInScrollView;
        CharSequence positiveText, negativeText, neutralText;
        SingleButtonCallback onPositive, onNegative, onNeutral;
        boolean autoDismiss = true;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Shown instead of the content; wrapped in a ScrollView when asked. */
        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder neutralText(int textRes) {
            neutralText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        /** When true (the default) any button closes the dialog after its callback. */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
