/*
 * Maps a category to its numeric id written out as a string.
 */
package app.ui

import com.galnozo.wtm.network.models.asyncDashboard.Category

object CategoryIdMapper : (Category) -> String {
    override fun invoke(category: Category): String {
        return category.id.toString()
    }
}
