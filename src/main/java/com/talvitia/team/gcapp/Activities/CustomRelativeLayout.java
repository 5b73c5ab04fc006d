/*
 * A RelativeLayout that can be inflated from XML through the context-and-attributes constructor or
 * built in code. Measurement is left entirely to RelativeLayout, and setMeasuredHeight records a
 * height in a private field without requesting a new layout.
 */
package com.talvitia.team.gcapp.Activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    private int measuredHeight;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }
}
