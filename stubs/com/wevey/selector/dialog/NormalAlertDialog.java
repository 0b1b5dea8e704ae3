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
                        builder.listener.a(left);
                    }
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.b(right);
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

    /** show */
    public void a() {
        dialog.show();
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout((int) (metrics.widthPixels * builder.width),
                (int) (metrics.heightPixels * builder.height));
    }

    /** dismiss */
    public void b() {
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
        public Builder a(float height) {
            this.height = height;
            return this;
        }

        /** Width as a fraction of the screen's. */
        public Builder b(float width) {
            this.width = width;
            return this;
        }

        /** Title shown. */
        public Builder b(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder a(String title) {
            this.title = title;
            return this;
        }

        /** Title colour resource. */
        public Builder a(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder b(String content) {
            this.content = content;
            return this;
        }

        /** Content colour resource. */
        public Builder b(int colorRes) {
            contentColor = colorRes;
            return this;
        }

        /** Left button text. */
        public Builder d(String text) {
            leftText = text;
            return this;
        }

        /** Left button colour resource. */
        public Builder c(int colorRes) {
            leftColor = colorRes;
            return this;
        }

        /** Right button text. */
        public Builder e(String text) {
            rightText = text;
            return this;
        }

        /** Right button colour resource. */
        public Builder d(int colorRes) {
            rightColor = colorRes;
            return this;
        }

        /** One button only. */
        public Builder a(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        /** The single button's text. */
        public Builder c(String text) {
            singleText = text;
            return this;
        }

        /** Closes on a touch outside or on back. */
        public Builder c(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Builder a(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public Builder a(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** build */
        public NormalAlertDialog u() {
            return new NormalAlertDialog(this);
        }
    }
}
