/*
 * Declares a suspending push registration whose result pairs a nullable id with a PushStatus.
 */
package app.push

import app.status.PushStatus

interface PushRegistrar {

    class PushRegistration(val id: String?, val status: PushStatus)

    suspend fun registerForPush(): PushRegistration
}
