package com.galnozo.wtm.network.models.adminLogout

/**
 * Body of the admin logout response; nothing reads its fields.
 */
class EmptyClass
