// Stand-in for SimpleTooltip (served by no registry here): its text in a popup under the anchor view.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    private final PopupWindow popupWindow;
    private final View anchorView;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        TextView textView = new TextView(builder.context);
        int pad = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(builder.text);
        textView.setBackgroundColor(builder.backgroundColor);
        textView.setTextColor(Color.luminance(builder.backgroundColor) > 0.5f ? Color.BLACK : Color.WHITE);
        popupWindow = new PopupWindow(textView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(pad);
        if (builder.animated) {
            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private boolean animated;
        private int backgroundColor = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        // The popup always opens under the anchor (the only gravity the app asks for).
        public Builder gravity(int gravity) {
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        // No overlay is drawn behind the popup, transparent or not.
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Unlike SimpleTooltip, whose build() rejects a missing context or anchor view with an
         * IllegalArgumentException, this build() checks nothing, and the popup it makes draws no
         * arrow.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
