package de.mivelix.notesappnotizen.pinchview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that shows its picture fitted and centred, zooms it with two fingers (1x to 5x),
 * moves the zoomed picture with one finger and goes back to the fitted view on a double tap.
 */
class PinchImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    // Set during the super constructor's calls as well, so it may still be null there.
    private var zoom: Matrix? = Matrix()
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = detector.scaleFactor.coerceIn(1f / scale, 5f / scale)
            scale *= factor
            zoom?.postScale(factor, factor, detector.focusX, detector.focusY)
            showZoom()
            return true
        }
    })

    private val moveDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale > 1f) {
                zoom?.postTranslate(-dx, -dy)
                showZoom()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetZoom()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) moveDetector.onTouchEvent(event)
        return true
    }

    private fun resetZoom() {
        zoom?.reset()
        scale = 1f
        showZoom()
    }

    /** The fitted picture, then the user's zoom and move on top. */
    private fun showZoom() {
        val picture = drawable ?: return
        val matrix = Matrix()
        matrix.setRectToRect(
            RectF(0f, 0f, picture.intrinsicWidth.toFloat(), picture.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER
        )
        zoom?.let { matrix.postConcat(it) }
        imageMatrix = matrix
    }
}
