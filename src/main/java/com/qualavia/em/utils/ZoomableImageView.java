/*
 * ImageView that fits a bitmap inside its bounds through a transformation matrix and tracks zoom
 * and pan limits. Touches go to a ZoomTouchListener and pinch gestures to a ScaleGestureDetector.
 * Both share the public fields here: zoom, translation, content size and maximum translation.
 * setImageBitmap records the bitmap size, and onMeasure uses it to reset the matrix so the image
 * is scaled to fit and centered at zoom 1.
 */
package com.qualavia.em.utils;

import app.ui.callbacks.ScaleCallback;

import gesture.ZoomTouchListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomableImageView extends AppCompatImageView {
    /**
     * Bitmap size in pixels, captured by setImageBitmap; both stay 0 until a bitmap is set.
     */
    public float bitmapHeight;
    public float bitmapWidth;
    /**
     * Size of the fitted image on screen: the view size minus the centering margins on both sides.
     */
    public float contentHeight;
    public float contentWidth;
    public float currentZoom;
    public final Matrix imageMatrix;
    public final PointF lastPoint;
    /**
     * Pan limits computed from zoom and the centering margins in onMeasure.
     */
    public float maxTransX;
    public float maxTransY;
    /**
     * Upper zoom bound, 4 by default and changeable through setMaxZoom; minZoom is fixed at 1.
     */
    public float maxZoom;
    public final float minZoom;
    /**
     * Gesture state shared with the touch listener; starts at 0.
     */
    public int mode;
    public final PointF startPoint;
    public final ScaleGestureDetector scaleDetector;
    public float transX;
    public float transY;
    /**
     * Holds a matrix's nine 3x3 entries.
     */
    public final float[] matrixValues;
    public float viewWidth;
    public float viewHeight;

    // Shows the picture kept in the file.
    public void setPhoto(java.io.File file) {
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and setImageBitmap
        // then reads its width.
        setImageBitmap(android.graphics.BitmapFactory.decodeFile(file.getPath()));
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageMatrix = new Matrix();
        this.mode = 0;
        this.lastPoint = new PointF();
        this.startPoint = new PointF();
        this.minZoom = 1.0f;
        this.maxZoom = 4.0f;
        this.currentZoom = 1.0f;
        // Clickable so the view receives the full touch stream, not only the first event.
        super.setClickable(true);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleCallback(this, 1));
        // This initial translation is replaced by setScale in onMeasure.
        this.imageMatrix.setTranslate(1.0f, 1.0f);
        this.matrixValues = new float[9];
        setImageMatrix(this.imageMatrix);
        // MATRIX scale type makes ImageView draw with the matrix set here instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override // android.widget.ImageView, android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Scale that fits the whole bitmap inside the view, centered.
        float fitScaleHorizontal = Math.min(this.viewWidth / this.bitmapWidth, this.viewHeight / this.bitmapHeight);
        Matrix matrix = this.imageMatrix;
        // setScale overwrites the whole matrix, discarding any earlier zoom or pan.
        matrix.setScale(fitScaleHorizontal, fitScaleHorizontal);
        setImageMatrix(matrix);
        this.currentZoom = 1.0f;
        // Same example: transY = (800 - 800) / 2 = 0 and transX = (1000 - 800) / 2 = 100,
        // centering the image.
        this.transY = (this.viewHeight - (this.bitmapHeight * fitScaleHorizontal)) / 2.0f;
        this.transX = (this.viewWidth - (this.bitmapWidth * fitScaleHorizontal)) / 2.0f;
        matrix.postTranslate(this.transX, this.transY);
        this.contentWidth = this.viewWidth - (this.transX * 2.0f);
        this.contentHeight = this.viewHeight - (this.transY * 2.0f);
        float zoom = this.currentZoom;
        // At zoom 1 with transX = 100: (1000 - 1000) - 200 = -200; transY = 0 gives maxTransY = 0.
        this.maxTransX = ((this.viewWidth * zoom) - this.viewWidth) - ((this.transX * 2.0f) * zoom);
        this.maxTransY = ((this.viewHeight * zoom) - this.viewHeight) - ((this.transY * 2.0f) * zoom);
        setImageMatrix(matrix);
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Sizes are read right after the superclass call; onMeasure uses them on the next measure
        // pass.
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }

    public void setMaxZoom(float maxZoom) {
        // No check against minZoom here; any float is accepted.
        this.maxZoom = maxZoom;
    }
}
