// Stand-in for an unidentified library's result notifier: the listener the app's callbacks implement.
package results;

public final class ResultNotifier {
    private ResultNotifier() {
    }

    /**
     * Told whether an operation succeeded.
     */
    public interface Listener {
        void onResult(boolean success);
    }
}
