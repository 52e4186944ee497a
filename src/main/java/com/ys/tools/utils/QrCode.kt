package com.ys.tools.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

/**
 * Draws QR codes (encoded by zxing) as bitmaps: black modules on white, with a quiet zone of
 * QUIET_ZONE modules, scaled to whole pixels per module and centred in the requested size.
 */
object QrCode {

    /** Light border around the code, in modules. */
    private const val QUIET_ZONE = 2

    /** A centre logo may cover at most this share of the code's width. */
    private const val LOGO_RATIO = 0.2f

    /** Square QR code of size x size pixels for content (error correction level M). */
    fun createQR(content: String, size: Int): Bitmap =
        render(encode(content, ErrorCorrectionLevel.M), size, size)

    /**
     * QR code of width x height pixels for content. With a logo, level H is used so the code still
     * reads with the logo drawn over its centre.
     */
    fun createQRImage(content: String, width: Int, height: Int, logo: Bitmap?): Bitmap {
        // H restores about 30% of damaged area against 15% for M, leaving room for a logo covering
        // up to a fifth of the width.
        val ecc = if (logo != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
        val bitmap = render(encode(content, ecc), width, height)
        if (logo != null) drawLogo(bitmap, logo)
        return bitmap
    }

    /** The code's modules, true where dark. */
    private fun encode(content: String, ecc: ErrorCorrectionLevel): Array<BooleanArray> {
        // Without the UTF-8 hint zxing encodes text as ISO-8859-1, which cannot hold non-Latin
        // characters.
        val matrix = Encoder.encode(content, ecc, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")).matrix
        return Array(matrix.height) { y -> BooleanArray(matrix.width) { x -> matrix.get(x, y).toInt() == 1 } }
    }

    private fun render(matrix: Array<BooleanArray>, width: Int, height: Int): Bitmap {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        // e.g. a 25-module code needs 29 with the quiet zone; at 300 px that is 10 px per module,
        // a 250 px code at offset 25.
        val modules = matrix.size + QUIET_ZONE * 2
        // Whole pixels per module keep edges sharp; at least 1 so a too-small size still draws,
        // clipped by the bounds checks below.
        val scale = (minOf(w, h) / modules).coerceAtLeast(1)
        val codeSize = matrix.size * scale
        val left = (w - codeSize) / 2
        val top = (h - codeSize) / 2
        val pixels = IntArray(w * h) { Color.WHITE }
        for (y in matrix.indices) {
            val row = matrix[y]
            for (x in row.indices) {
                if (!row[x]) continue
                for (dy in 0 until scale) {
                    val py = top + y * scale + dy
                    if (py !in 0 until h) continue
                    val base = py * w
                    for (dx in 0 until scale) {
                        val px = left + x * scale + dx
                        if (px in 0 until w) pixels[base + px] = Color.BLACK
                    }
                }
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    private fun drawLogo(target: Bitmap, logo: Bitmap) {
        if (logo.width <= 0 || logo.height <= 0) return
        // e.g. a 300 px code allows 60 px, so a 120 x 80 logo is drawn at 60 x 40.
        val maxSide = minOf(target.width, target.height) * LOGO_RATIO
        val ratio = minOf(maxSide / logo.width, maxSide / logo.height)
        val lw = (logo.width * ratio).toInt().coerceAtLeast(1)
        val lh = (logo.height * ratio).toInt().coerceAtLeast(1)
        val left = (target.width - lw) / 2
        val top = (target.height - lh) / 2
        val canvas = Canvas(target)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(logo, null, Rect(left, top, left + lw, top + lh), paint)
    }
}
