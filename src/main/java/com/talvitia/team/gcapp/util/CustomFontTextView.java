package com.talvitia.team.gcapp.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * TextView drawn in the app's Saira font (assets/fonts/Saira-Regular.ttf). The font is read from
 * the assets once and shared by every instance.
 */
public class CustomFontTextView extends TextView {

    private static final String TAG = "CustomFontTextView";
    private static final String FONT_PATH = "fonts/Saira-Regular.ttf";

    private static Typeface sTypeface;

    public CustomFontTextView(Context context) {
        super(context);
        applyFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    //keeps the default font if the asset cannot be read
    private void applyFont() {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(getContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                Log.e(TAG, "font not loaded: " + FONT_PATH, e);
                return;
            }
        }
        setTypeface(sTypeface);
    }
}
