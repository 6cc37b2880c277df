/*
 * Custom View that draws nothing: its onDraw is empty, so the view only takes part in layout.
 */
package com.qualavia.em.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.qualavia.em.R;

/**
 * Needs the two-argument constructor so the view can be inflated from XML layouts.
 */
public class MyViewfinderView extends View {

    public MyViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint(1);
        context.getColor(R.color.viewfinder_mask);
    }

    /**
     * Empty body: nothing is painted, whatever the view's size.
     */
    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
    }
}
