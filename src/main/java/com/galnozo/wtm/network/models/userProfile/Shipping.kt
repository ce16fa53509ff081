/*
 * A shipping address of the user profile; unlike Billing it has no email or phone, and every field
 * is empty by default.
 */
package com.galnozo.wtm.network.models.userProfile

data class Shipping(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val postcode: String = "",
    val state: String = ""
)
