// Stand-in for the data-transport library's event store (not served by Maven Central): the members the app's callbacks call.
package eventstore;

import events.DroppedEvent;

/**
 * Stores events to send and counts the ones it drops.
 */
public interface EventStore {
    void recordEventDropped(int count, DroppedEvent.Reason reason, String transportName);

    /**
     * A step applied to what the store reads, such as a database cursor.
     */
    interface Function {
        Object apply(Object input);
    }
}
