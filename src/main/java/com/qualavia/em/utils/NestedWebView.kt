/*
 * WebView that shares vertical drag distance with a nested scrolling parent. Each touch event is
 * copied and shifted by the distance the view has moved in the window during the gesture. The drag
 * is then split: the parent may consume part of it before the WebView scrolls, and whatever is
 * left is offered to the parent again afterwards. All nested calls go through
 * NestedScrollingChildHelper with the touch type.
 */
package com.qualavia.em.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

class NestedWebView : WebView, NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)
    private var lastTouchY = 0
    /**
     * Total window shift of this view during the current gesture. It is added back to each event
     * so that coordinates stay relative to where the gesture began.
     */
    private var nestedScrollOffsetY = 0
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.webViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isNestedScrollingEnabled = true
    }

    override fun isNestedScrollingEnabled() = childHelper.isNestedScrollingEnabled

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes, 0)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll(0)
    }

    override fun hasNestedScrollingParent() = childHelper.hasNestedScrollingParent(0)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ) = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ) = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ) = childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun onTouchEvent(srcEvent: MotionEvent): Boolean {
        var result = false

        // The copy is offset and then recycled here, so the caller's event is left unchanged.
        val event = MotionEvent.obtain(srcEvent)
        val action = event.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            nestedScrollOffsetY = 0
        }

        val eventY = event.y.toInt()

        // Compensate for the distance already scrolled by the nested parent
        event.offsetLocation(0F, nestedScrollOffsetY.toFloat())

        when (action) {

            MotionEvent.ACTION_DOWN -> {
                result = super.onTouchEvent(event)

                lastTouchY = eventY

                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                var deltaY = lastTouchY - eventY

                // Because of the argument order, scrollOffset receives the distance the parent
                // consumed and scrollConsumed receives the view's shift in the window. A move from
                // lastTouchY 500 to eventY 470 gives a deltaY of 30; if the parent consumes 10,
                // then 20 remains and is later offered as unconsumed.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1]

                    lastTouchY = eventY - scrollConsumed[1]

                    event.offsetLocation(0F, -scrollConsumed[1].toFloat())

                    nestedScrollOffsetY += scrollConsumed[1]
                }

                result = super.onTouchEvent(event)

                // The leftover delta goes to the parent after the WebView has handled the event,
                // and any further window shift is added to the offsets.
                if (dispatchNestedScroll(0, scrollConsumed[1], 0, deltaY, scrollConsumed)) {
                    event.offsetLocation(0F, scrollConsumed[1].toFloat())

                    nestedScrollOffsetY += scrollConsumed[1]

                    lastTouchY -= scrollConsumed[1]
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                result = super.onTouchEvent(event)

                stopNestedScroll()
            }
        }

        event.recycle()
        return result
    }
}
