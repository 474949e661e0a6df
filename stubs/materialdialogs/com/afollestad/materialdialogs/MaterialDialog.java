// Stand-in for the material-dialogs library (not served): a plain dialog showing one text, in the colours and gravity asked for.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

/**
 * Wraps a plain android.app.Dialog with one padded TextView and fixed black-on-white defaults,
 * unlike the library, whose dialog can also show a title and buttons and takes its defaults from
 * the theme.
 */
public class MaterialDialog {
    private final Dialog dialog;

    private MaterialDialog(Builder builder) {
        TextView text = new TextView(builder.context);
        text.setText(builder.content);
        text.setTextColor(builder.contentColor);
        text.setGravity(builder.contentGravity.gravity);
        text.setPadding(48, 48, 48, 48);
        dialog = new Dialog(builder.context);
        dialog.setContentView(text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private int contentColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;
        private GravityEnum contentGravity = GravityEnum.START;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            contentGravity = gravity;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(int colorRes) {
            return backgroundColor(context.getResources().getColor(colorRes));
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
