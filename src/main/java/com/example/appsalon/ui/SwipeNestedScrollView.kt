package com.example.appsalon.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 * A vertical [NestedScrollView] that also reports a quick horizontal swipe to its listener:
 * true when the pointer moved left (go to the next item), false when it moved right.
 */
class SwipeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {

    /**
     * While null, no swipe is reported and touches pass through unchanged.
     */
    private var onHorizontalFling: ((Boolean) -> Unit)? = null
    /**
     * Twice the paging slop, so small drifts while scrolling vertically never count as a swipe.
     */
    private val minDistancePx = ViewConfiguration.get(context).scaledPagingTouchSlop * 2
    private val minVelocityPx = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L

    fun setOnHorizontalFlingListener(listener: ((Boolean) -> Unit)?) {
        onHorizontalFling = listener
    }

    // Watched at dispatch level so that swipes starting over buttons or lists are seen too.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                downTime = ev.eventTime
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // Down and up can share a timestamp. Clamping to 1 ms avoids dividing by zero in
                // the speed check.
                val ms = (ev.eventTime - downTime).coerceAtLeast(1L)
                // A local copy of the mutable property lets Kotlin smart-cast it to non-null
                // before calling it.
                val listener = onHorizontalFling
                // Speed is in px/s: 300 px in 100 ms gives 3000. The swipe must also be mostly
                // horizontal, with dy under half of dx.
                if (listener != null && abs(dx) > minDistancePx && abs(dx) > 2 * abs(dy) &&
                    abs(dx) * 1000f / ms > minVelocityPx
                ) {
                    listener(dx < 0)
                }
            }
        }
        // Always passed on, so children and vertical scrolling still receive every event, swipe or
        // not.
        return super.dispatchTouchEvent(ev)
    }
}
