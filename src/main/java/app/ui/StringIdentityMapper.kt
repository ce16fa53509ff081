package app.ui

object StringIdentityMapper : (String) -> String {
    /**
     * Returns the input unchanged, for callers that require a mapping function.
     */
    override fun invoke(identity: String): String {
        return identity
    }
}
