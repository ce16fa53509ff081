package com.galnozo.wtm.network.models.customApi.webview

/**
 * Custom API web view response; nothing reads its fields.
 */
open class CustomApiWebview
