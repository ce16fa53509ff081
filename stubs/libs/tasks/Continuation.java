// Stand-in for the task API of Google Play services (not served by Maven Central): the members the app's callbacks call.
package tasks;

/**
 * Turns a finished task into the next result.
 */
public interface Continuation {
    /**
     * Declares no exception, unlike Play services' Continuation.then, which throws Exception.
     */
    Object then(Task task);
}
