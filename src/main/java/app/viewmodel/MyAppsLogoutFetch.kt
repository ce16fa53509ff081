/*
 * Runs the repository logout and publishes its result in logoutResult.
 */
package app.viewmodel


suspend fun MyAppsViewModel.myAppsLogoutFetch() {
    this.logoutResult.value = repository.logout()
}
