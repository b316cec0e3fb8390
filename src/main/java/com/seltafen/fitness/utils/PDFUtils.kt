/*
 * Draws a grocery list into a multi-page US Letter PDF and writes it to the app's external files
 * folder, returning the file path or null on a write error. Text sizes and side margins are scaled
 * from the screen width to page points. A title and a date range head the first page. Then each
 * cell is drawn as a numbered row: a checkbox icon on the right, the title, and the serving text
 * in gray beneath. A new page starts when the next row would pass the bottom margin, and the last
 * page is finished before the file is written.
 */
package com.seltafen.fitness.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.modules.grocery.getServingString
import com.seltafen.fitness.modules.grocery.getTitle
import com.seltafen.fitness.support.extension.getBitmapFromVectorDrawable
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object PDFUtils {

    private val pdfPageSizeWidth = 612F // US Letter page width in points
    private val pdfPageSizeHeight = 792F // US Letter page height in points

    fun generateGroceryPdf(screenWidth: Float, screenHeight: Float, context: Context, dateRange: String, cells: List<GroceryFoodCell>): String? {
        var pageNumber = 0
        // For a 360-wide screen, widthScale is 612 / 360 = 1.7, so scaledMargin is 51 and item
        // text is 16 × 1.7 = 27.2.
        val widthScale = pdfPageSizeWidth / screenWidth

        val iconSize = 30 // The size of the checkbox icons in points (PDF units)
        val scaledMargin = 30 * widthScale

        // Text sizes
        val groceryDurationTextSize = 14F * widthScale
        val foodItemTextSize = 16F * widthScale

        val pdfDocument = PdfDocument()

        // Finishes the given page (if any) and starts the next one
        fun createNewPage(oldPage: PdfDocument.Page?): Pair<PdfDocument.Page, Canvas> {
            oldPage?.let {
                pdfDocument.finishPage(it)
            }
            // PdfDocument allows one open page at a time, so the old page is finished before the
            // next one starts; page numbers count from 1.
            ++pageNumber
            val newPageInfo = PdfDocument.PageInfo.Builder(pdfPageSizeWidth.toInt(), pdfPageSizeHeight.toInt(), pageNumber).create()
            val newPage = pdfDocument.startPage(newPageInfo)
            return Pair(newPage, newPage.canvas)
        }

        // Paint objects
        val titlePaint = Paint()
        val foodItemPaint = Paint()

        // Initial page creation
        var (page, canvas) = createNewPage(null)

        // Title Text
        titlePaint.typeface = ResourcesCompat.getFont(context, R.font.semibold)
        titlePaint.textSize = 17F * widthScale
        titlePaint.color = ContextCompat.getColor(context, R.color.black)
        titlePaint.textAlign = Paint.Align.CENTER

        // Draw title
        canvas.drawText(
            context.getString(R.string.groceryListNavTitle),
            (canvas.width / 2).toFloat(),
            60f,
            titlePaint
        )

        // Grocery Duration Text (Subtitle)
        titlePaint.typeface = ResourcesCompat.getFont(context, R.font.semibold)
        // The same paint is reused for the subtitle; only the size changes, and its line sits at a
        // fixed y of 90 below the title at 60.
        titlePaint.textSize = groceryDurationTextSize
        titlePaint.color = ContextCompat.getColor(context, R.color.black)
        titlePaint.textAlign = Paint.Align.CENTER

        // Draw grocery duration
        canvas.drawText(
            dateRange,
            (canvas.width / 2).toFloat(),
            90f,
            titlePaint
        )

        foodItemPaint.typeface = ResourcesCompat.getFont(context, R.font.medium)
        foodItemPaint.textSize = foodItemTextSize

        // Set up checkbox icons
        val checkIcon = ContextCompat.getDrawable(context, R.drawable.ic_food_selected)
        // SRC_IN tints both icons solid black while keeping their shape.
        checkIcon?.setColorFilter(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN))
        val uncheckIcon = ContextCompat.getDrawable(context, R.drawable.unchecked_checkview)
        uncheckIcon?.setColorFilter(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN))

        // Generate bitmap
        val checkedBitmap = getBitmapFromVectorDrawable(context, checkIcon, iconSize, iconSize)
        val uncheckedBitmap = getBitmapFromVectorDrawable(context, uncheckIcon, iconSize, iconSize)

        var xOffset = 40f
        // The first row starts below the heading at y 140 and x 40; rows on later pages start at y
        // 75 and x 54.
        var yOffset = 140f

        cells.forEachIndexed { index, groceryFoodCell ->
            foodItemPaint.color = ContextCompat.getColor(context, R.color.black)

            // A page break happens once yOffset + 60 passes the bottom margin; with scaledMargin
            // 51 the limit is 741, so any yOffset above 681 moves to a new page.
            if ((yOffset + 60f) > pdfPageSizeHeight - scaledMargin) {
                val (nextPage, nextCanvas) = createNewPage(page)
                page = nextPage
                canvas = nextCanvas
                yOffset = 75f
                xOffset = 54f
            }

            // Rows are numbered from 1, for example "3. " for the third cell.
            val itemString = "${index + 1}. "
            val itemTop = yOffset + 30f

            // Draw the icon
            val paint = Paint()
            if (groceryFoodCell.isChecked) {
                checkedBitmap?.let {
                    // The icon's left edge sits 54 points in from the right edge; a 30-point icon
                    // spans x 558 to 588. A null bitmap just leaves no icon.
                    canvas.drawBitmap(it, pdfPageSizeWidth - 54f, itemTop + 15f, paint)
                }
            } else {
                uncheckedBitmap?.let {
                    canvas.drawBitmap(it, pdfPageSizeWidth - 54f, itemTop + 15f, paint)
                }
            }

            // Draw the header (item number)
            val itemTextPaint = TextPaint(foodItemPaint)
            val horizontalMargins = 2 * scaledMargin
            // Text wraps at the page width minus both margins: 612 − 2 × 51 = 510 points at a 1.7
            // scale.
            val staticItemLayout = StaticLayout(itemString, itemTextPaint, (canvas.width - horizontalMargins).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            // Each layout draws at its own origin, so the canvas is moved to the row position and
            // restored afterward, letting later draws use page coordinates again.
            canvas.save()
            canvas.translate(xOffset, itemTop)
            staticItemLayout.draw(canvas)
            canvas.restore()
            // The title starts after the number's width plus a 5-point gap, so it lines up right
            // after "N. ".
            val itemWidth = staticItemLayout.getLineWidth(0) + 5f

            val replacementTextPaint = TextPaint(foodItemPaint)
            val replacementLayout = StaticLayout(getTitle(groceryFoodCell), replacementTextPaint, (canvas.width - horizontalMargins).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)

            // Draw the item title next to its number
            canvas.save()
            val textStart = itemWidth + xOffset
            canvas.translate(textStart, itemTop)
            replacementLayout.draw(canvas)
            canvas.restore()

            // Draw the quantity and unit under the title
            val quantityTop = itemTop + 5f + replacementLayout.height
            // Gray applies only to the serving text; the loop resets the paint to black at the
            // start of each item.
            foodItemPaint.color = ContextCompat.getColor(context, R.color.fd_gray)
            val quantityTextPaint = TextPaint(foodItemPaint)
            val quantityUnitLayout = StaticLayout(getServingString(groceryFoodCell, context), quantityTextPaint, (canvas.width - horizontalMargins).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            canvas.save()
            canvas.translate(textStart, quantityTop)
            quantityUnitLayout.draw(canvas)
            canvas.restore()

            // The next row begins 30 points below the serving line's top.
            yOffset = quantityTop + 30f
        }

        pdfDocument.finishPage(page)

        // A range like "Week 1 · Week 2" becomes "Week_1_·_Week_2", then "Week_1__Week_2", then
        // "Week_1_Week_2", giving "Shopping_Week_1_Week_2.pdf".
        val imageName = "Shopping_"+dateRange.replace(" ", "_").replace("·","").replace("__","_")+".pdf"
        val file = File(context.getExternalFilesDir(null), imageName)
        // An older file for the same range is deleted first, so each export replaces it.
        if (file.exists())
            file.delete()

        try {
            val outputStream = FileOutputStream(file)
            // The output stream is wrapped by Sentry's factory so that this file write is recorded
            // by Sentry's file I/O tracing.
            pdfDocument.writeTo(SentryFileOutputStream.Factory.create(outputStream,file))
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                context,
                context.getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
            // On a failed write the user sees a short error toast and the caller gets null instead
            // of a path.
            return null
        }

        pdfDocument.close()
        return file.absolutePath
    }
}
