// Stand-in for the data-transport library's encoding (not served by Maven Central).
package transport;

/**
 * The name of the encoding stored events are written in.
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
