/*
 * Formats an attribute as its name, a colon and a space, then its default selected value.
 */
package app.ui

import com.galnozo.wtm.network.models.asyncDashboard.Attribute

object AttributeSummaryMapper : (Attribute) -> String {
    override fun invoke(attribute: Attribute): String {
        return attribute.name + ": " + attribute.defaultSelectedValue
    }
}
