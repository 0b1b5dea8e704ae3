// Stand-in for the wevey selector dialogs (not served): a dialog with a title, a text and one or two buttons,
// sized as fractions of the screen.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NormalAlertDialog {

    private final Dialog dialog;
    private final Builder builder;

    private NormalAlertDialog(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.touchOutside);
        dialog.setCanceledOnTouchOutside(builder.touchOutside);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, 0);
        title.setVisibility(builder.titleVisible ? View.VISIBLE : View.GONE);
        if (builder.titleColor != 0) {
            title.setTextColor(context.getResources().getColor(builder.titleColor));
        }
        root.addView(title);
        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        if (builder.contentColor != 0) {
            content.setTextColor(context.getResources().getColor(builder.contentColor));
        }
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        if (builder.singleMode) {
            Button single = button(buttons, builder.singleText, 0);
            single.setOnClickListener(builder.singleListener);
        } else {
            final Button left = button(buttons, builder.leftText, builder.leftColor);
            final Button right = button(buttons, builder.rightText, builder.rightColor);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.clickLeftButton(left);
                    }
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.clickRightButton(right);
                    }
                }
            });
        }
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private Button button(LinearLayout row, String text, int colorRes) {
        Button button = new Button(row.getContext());
        button.setText(text);
        if (colorRes != 0) {
            button.setTextColor(row.getContext().getResources().getColor(colorRes));
        }
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void show() {
        dialog.show();
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout((int) (metrics.widthPixels * builder.width),
                (int) (metrics.heightPixels * builder.height));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private float height = 0.23f;
        private float width = 0.65f;
        private boolean titleVisible = true;
        private String title = "";
        private int titleColor;
        private String content = "";
        private int contentColor;
        private String leftText = "";
        private int leftColor;
        private String rightText = "";
        private int rightColor;
        private boolean singleMode;
        private String singleText = "";
        private View.OnClickListener singleListener;
        private boolean touchOutside = true;
        private DialogOnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Height as a fraction of the screen's. */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        /** Width as a fraction of the screen's. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Title colour resource. */
        public Builder setTitleTextColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder setContentText(String content) {
            this.content = content;
            return this;
        }

        /** Content colour resource. */
        public Builder setContentTextColor(int colorRes) {
            contentColor = colorRes;
            return this;
        }

        public Builder setLeftButtonText(String text) {
            leftText = text;
            return this;
        }

        /** Left button colour resource. */
        public Builder setLeftButtonTextColor(int colorRes) {
            leftColor = colorRes;
            return this;
        }

        public Builder setRightButtonText(String text) {
            rightText = text;
            return this;
        }

        /** Right button colour resource. */
        public Builder setRightButtonTextColor(int colorRes) {
            rightColor = colorRes;
            return this;
        }

        /** One button only. */
        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        /** The single button's text. */
        public Builder setSingleButtonText(String text) {
            singleText = text;
            return this;
        }

        /** Closes on a touch outside or on back. */
        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder setSingleListener(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public Builder setOnclickListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
