// Stand-in for the task API of Google Play services (not served by Maven Central): the members the app's callbacks call.
package tasks;

/**
 * Told when a task has finished, whatever its outcome.
 */
public interface CompletionListener {
    void onComplete(Task task);
}
