/*
 * Draws a camera preview overlay. onDraw picks frame shapes by documentType. Each helper adds its
 * shape to the shared framePath, strokes the path in white and clips it out of the canvas. A final
 * fill in the preview background colour then covers everything outside the frames, while the frame
 * interiors keep showing the image drawn by super.onDraw. The helpers also leave the last frame's
 * pixel position and size in the four ratio fields, which getCropPointAndSize turns into fractions
 * of the view size.
 */
package com.bravinor.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import androidx.core.content.ContextCompat
import com.bravinor.R

class BluFrameView : AppCompatImageView {
    /**
     * Selects the layout in onDraw; null or an unmatched value draws no frame, so the fill covers
     * the whole view.
     */
    var documentType: String? = null
    /**
     * Pixel offset from the top that the face, selfie and profile layouts take off the usable
     * height; selfieKtp also puts its oval's top edge here.
     */
    var titleBottomPosition: Int = 0

    /**
     * These four hold pixel values (size and top-left corner) of the last frame a helper computed,
     * and each draw pass overwrites them.
     */
    var widthRatio: Float = 0f
    var heightRatio: Float = 0f

    var pointXRatio: Float = 0f
    var pointYRatio: Float = 0f

    /**
     * Shared by all helpers, so style, path effect and stroke width carry over between calls;
     * drawRect is the only helper that sets strokeWidth.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reset at the start of each onDraw and then added to by every shape in that pass, so a later
     * helper strokes and clips the earlier shapes as well.
     */
    var framePath = Path()

    private val cornerRadius = 12f
    private val dashEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    private val cornerEffect = CornerPathEffect(cornerRadius)

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        framePath.reset()
        when (documentType) {
            "profile" -> drawProfile(canvas)
            "signature" -> drawSignature(canvas)
            "ktp" -> drawKTP(canvas)
            "npwp" -> drawNPWP(canvas)
            "faceEnrollment" -> drawFaceEnrollment(canvas)
            "selfieKtp" -> drawSelfieKTP(canvas)
        }
        // Fill the background outside the clipped-out frames
        paint.let {
            it.style = Paint.Style.FILL
            it.color = ContextCompat.getColor(context, R.color.blu_preview_camera_bg)
            // drawPaint fills the whole current clip, which by now excludes every frame interior.
            canvas ?: return
            canvas.drawPaint(it)
        }
    }

    /**
     * Adds a rectangle with cornerRadius corners, strokes the whole path with the corner effect,
     * then removes the path's interior from the clip so the final fill skips it.
     */
    private fun drawRoundRect(
        canvas: Canvas,
        width: Float,
        height: Float,
        left: Float,
        top: Float
    ) {
        framePath.addRoundRect(
            left,
            top,
            left + width,
            top + height,
            cornerRadius,
            cornerRadius,
            Path.Direction.CCW
        )
        paint.style = Paint.Style.STROKE
        paint.pathEffect = cornerEffect
        paint.color = Color.WHITE

        canvas.drawPath(framePath, paint)

        // clipOutPath exists from API 26; older versions get the same difference clip through the
        // deprecated clipPath overload, as in the other helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(framePath)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(framePath, Region.Op.DIFFERENCE)
        }
    }

    /**
     * Same flow as drawRoundRect with an oval inside the given box, stroked in 5-pixel dashes and
     * gaps.
     */
    private fun drawOval(
        canvas: Canvas,
        width: Float,
        height: Float,
        left: Float,
        top: Float
    ) {
        framePath.addOval(
            left,
            top,
            left + width,
            top + height,
            Path.Direction.CCW
        )
        paint.style = Paint.Style.STROKE
        paint.pathEffect = dashEffect
        paint.color = Color.WHITE

        canvas.drawPath(framePath, paint)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(framePath)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(framePath, Region.Op.DIFFERENCE)
        }
    }

    /**
     * Same flow with a sharp-cornered rectangle; it clears the path effect and sets the stroke to
     * 2 pixels by default.
     */
    private fun drawRect(
        canvas: Canvas,
        width: Float,
        height: Float,
        left: Float,
        top: Float,
        strokeWidth: Float = 2f
    ) {
        framePath.addRect(
            left,
            top,
            left + width,
            top + height,
            Path.Direction.CCW
        )
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.pathEffect = null
        paint.color = Color.WHITE

        canvas.drawPath(framePath, paint)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(framePath)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(framePath, Region.Op.DIFFERENCE)
        }
    }

    private fun drawFaceEnrollment(canvas: Canvas?) {
        canvas ?: return
        // Two thirds of the height below the title, 3:4 wide to tall, centred in the whole view;
        // 1080x1920 with the title at 320 gives 800x1066.67 at (140, 426.67).
        heightRatio = ((height - titleBottomPosition) * 0.6666667f)
        widthRatio = (heightRatio * 0.75f)
        pointXRatio = (width / 2) - (widthRatio / 2)
        pointYRatio = (height / 2) - (heightRatio / 2)

        drawOval(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)
    }

    private fun drawSelfieKTP(canvas: Canvas?) {
        canvas ?: return
        // With the same view, the oval is 750x1000 and runs from y 320 to 1320.
        heightRatio = ((height - titleBottomPosition) * 0.625f)
        widthRatio = (heightRatio * 0.75f)
        pointXRatio = (width / 2) - (widthRatio / 2)
        pointYRatio = (titleBottomPosition).toFloat()

        drawOval(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)

        // Card a quarter of the height below the title at 5:3, bottom edge 50 pixels above the
        // view bottom: about 666.67x400 at y 1470. These values stay in the fields, so cropping
        // uses the card.
        heightRatio = ((height - titleBottomPosition) * 0.25f)
        widthRatio = (heightRatio * 1.6666666f)
        pointXRatio = ((width / 2) - (widthRatio / 2))
        pointYRatio = height - 50.0f - heightRatio

        drawRect(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)
    }
    
    private fun drawProfile(canvas: Canvas?) {
        canvas ?: return
        // 1080x1920 with the title at 320 gives 930, a circle of radius 465 centred on the view.
        val toCrop = minOf(width, (height - titleBottomPosition)) - 150.0f
        heightRatio = toCrop
        widthRatio = toCrop
        pointXRatio = width / 2f - widthRatio / 2
        pointYRatio = height / 2f - heightRatio / 2

        framePath.addCircle(
            pointXRatio + widthRatio / 2,
            pointYRatio + heightRatio / 2,
            widthRatio / 2,
            Path.Direction.CCW
        )
        paint.style = Paint.Style.STROKE
        paint.pathEffect = dashEffect
        paint.color = Color.WHITE

        canvas.drawPath(framePath, paint)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(framePath)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(framePath, Region.Op.DIFFERENCE)
        }
    }

    private fun drawSignature(canvas: Canvas?) {
        canvas ?: return
        // 150 pixels narrower than the view at 5:3, centred: 1080x1920 gives 930x558 at (75, 681).
        // width / 2 is integer division, so odd widths shift it half a pixel left.
        widthRatio = (width - 150.0f)
        heightRatio = (widthRatio * 0.6f)
        pointXRatio = (width / 2) - (widthRatio / 2)
        pointYRatio = (height / 2) - (heightRatio / 2)

        drawRect(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)
    }

    private fun drawKTP(canvas: Canvas?) {
        canvas ?: return
        // Only these assignments touch the fields, so cropping uses the outer card.
        widthRatio = (width - 150.0f)
        heightRatio = (widthRatio * 0.6f)
        pointXRatio = (width / 2) - (widthRatio / 2)
        pointYRatio = (height / 2) - (heightRatio / 2)

        // Box 40% of the card height wide and half of it tall, inset 5% of the card width from the
        // right and 14% of the height from the top; the 930x558 card gives 223.2x279 at (735.3,
        // 759.12).
        drawRect(
            canvas,
            heightRatio * 0.5f * 0.8f,
            heightRatio * 0.5f,
            pointXRatio + widthRatio - 0.05f * widthRatio - heightRatio * 0.5f * 0.8f,
            pointYRatio + 0.14f * heightRatio
        )
        // Strip 45% of the card width by 10% of its height, level with the box and ending 3% of
        // the card width to its left: 418.5x55.8 starting at x 288.9.
        drawRect(
            canvas,
            widthRatio * 0.45f,
            heightRatio * 0.1f,
            pointXRatio + widthRatio - 0.05f * widthRatio - heightRatio * 0.5f * 0.8f - 0.03f * widthRatio - widthRatio * 0.45f,
            pointYRatio + 0.14f * heightRatio
        )

        // Drawn last, so its stroke also redraws both inner rectangles with the corner effect.
        drawRoundRect(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)
    }

    private fun drawNPWP(canvas: Canvas?) {
        canvas ?: return
        widthRatio = (width - 150.0f)
        heightRatio = (widthRatio * 0.6f)

        pointXRatio = (width / 2) - (widthRatio / 2)
        pointYRatio = (height / 2) - (heightRatio / 2)

        drawRoundRect(canvas, widthRatio, heightRatio, pointXRatio, pointYRatio)
    }

    /**
     * Divides the stored pixels by the current view size; the 930x558 card at (75, 681) in
     * 1080x1920 gives x 0.069, y 0.355, width 0.861, height 0.291. A zero-sized view gives NaN or
     * infinity.
     */
    fun getCropPointAndSize(): ArrayMap<String, Float> {
        val map = arrayMapOf<String, Float>()
        map["pointXRatio"] = (pointXRatio / width)
        map["pointYRatio"] = (pointYRatio / height)
        map["widthRatio"] = (widthRatio / width)
        map["heightRatio"] = (heightRatio / height)
        return map
    }
}
