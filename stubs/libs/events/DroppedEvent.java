// Stand-in for the data-transport library's dropped-event record (not served by Maven Central): the reason the app's callbacks use.
package events;

public final class DroppedEvent {
    private DroppedEvent() {
    }

    public enum Reason {
        MESSAGE_TOO_OLD
    }
}
