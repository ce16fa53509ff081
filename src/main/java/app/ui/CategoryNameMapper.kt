/*
 * A function object that returns a dashboard Category's name, typed as a nullable String.
 */
package app.ui

import com.galnozo.wtm.network.models.asyncDashboard.Category

object CategoryNameMapper : (Category) -> String? {
    override fun invoke(category: Category) = category.name
}
