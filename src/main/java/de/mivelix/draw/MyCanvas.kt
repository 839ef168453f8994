package de.mivelix.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The drawing surface: strokes drawn with a finger are kept on a bitmap the size of the view,
 * over the view's background (white, or a picture that was loaded).
 */
class MyCanvas(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val drawPath = Path()
    private val drawPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private var canvasBitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null

    /** The brush size last picked, in dp. */
    var lastBrushSize = 0f

    /** While on, strokes wipe the drawing off down to the background. */
    var isErase = false
        set(value) {
            field = value
            drawPaint.xfermode = if (value) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
        }

    /** Stroke width in dp. */
    fun setBrushSize(size: Float) {
        drawPaint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resources.displayMetrics)
    }

    fun setColor(color: Int) {
        drawPaint.color = color
    }

    /** Wipes every stroke off. */
    fun startNew() {
        canvasBitmap?.eraseColor(Color.TRANSPARENT)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) return
        val old = canvasBitmap
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(canvasBitmap!!)
        // The strokes drawn so far stay when the view changes its size.
        old?.let { drawCanvas!!.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onDraw(canvas: Canvas) {
        canvasBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        // An eraser stroke goes straight onto the bitmap; drawn here it would clear the background.
        if (!isErase) canvas.drawPath(drawPath, drawPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> drawPath.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                drawPath.lineTo(event.x, event.y)
                if (isErase) drawCanvas?.drawPath(drawPath, drawPaint)
            }
            MotionEvent.ACTION_UP -> {
                drawPath.lineTo(event.x, event.y)
                drawCanvas?.drawPath(drawPath, drawPaint)
                drawPath.reset()
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
