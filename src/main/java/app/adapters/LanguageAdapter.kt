/*
 * Lists languages for picking and ticks each one whose isChecked is set. Tap handling goes to a
 * MultiActionClickListener built from this adapter, action 2 and the row's language. Ticks are set
 * from isChecked on each bind, so they change on screen only after the flags change and the
 * adapter is notified.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MultiActionClickListener
import com.galnozo.wtm.R
import com.galnozo.wtm.network.models.customerLanguage.CustomerLanguageModel

/**
 * The language picker's rows: each language's name, the checked one ticked. A tap checks that row
 * alone and hands the language to onLanguageSelected.
 */
class LanguageAdapter(
    val languages: List<CustomerLanguageModel>,
    val onLanguageSelected: (CustomerLanguageModel) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.language_row_name)
        val check: ImageView = view.findViewById(R.id.language_row_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.name.text = language.name
        // INVISIBLE rather than GONE keeps the tick's space in the row's layout whether or not it
        // shows.
        holder.check.visibility = if (language.isChecked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener(MultiActionClickListener(this, 2, language))
    }
}
