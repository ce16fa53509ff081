// Stand-in for the task API of Google Play services (not served by Maven Central): the members the app's callbacks call.
package tasks;

/**
 * The outcome of an asynchronous operation: a result, or the exception it failed with.
 */
public interface Task {
    boolean isSuccessful();

    Object getResult();

    /**
     * Throws the failure as the given type when it is one.
     */
    <X extends Throwable> Object getResult(Class<X> failureType) throws X;

    Exception getException();
}
