/*
 * Chat link flags, text and icon, kept separately for the profile and the settings screens.
 */
package com.galnozo.wtm.network.models.defaultData

data class ChatSetting(
    val showChatLinkInProfile: Int? = null,
    val chatLinkTextInProfile: String? = null,
    val chatLinkIconNameInProfile: String? = null,
    val showChatLinkInSettings: Int? = null,
    val chatLinkTextInSettings: String? = null
)
