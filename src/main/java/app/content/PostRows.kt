/*
 * Shared row helpers: row inflates a layout into a plain Row holder, and text and image fill it,
 * so post and page adapters bind their rows the same way.
 */
package app.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.galnozo.wtm.R

/** The rows post and page screens share: a text, and an image at a ratio. */
object PostRows {
    class Row(view: View) : RecyclerView.ViewHolder(view)

    fun row(parent: ViewGroup, layout: Int) = Row(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    /** The text view shows text, or hides when it is empty. */
    fun text(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** url in the row's image, as tall as ratio ("2:1") makes it at the screen's width. */
    fun image(row: Row, url: String?, ratio: String) {
        val image = row.itemView as ImageView
        // Missing or non-numeric parts default to 1, and the padding list covers a ratio without a
        // colon: "3" gives 3:1 and "a:2" gives 1:2.
        val (w, h) = ratio.split(":").map { it.toIntOrNull() ?: 1 } + listOf(1, 1)
        // Integer arithmetic: on a 1080-pixel-wide screen, "2:1" gives 1080 * 1 / 2 = 540 pixels.
        image.layoutParams.height = image.resources.displayMetrics.widthPixels * h / w
        image.load(url) { placeholder(R.drawable.product_list_image_placeholder) }
    }
}
