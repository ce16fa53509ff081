// Stand-in for Firebase's component factory (not served by Maven Central): the member the app's callbacks call.
package components;

/**
 * Makes a component for a container.
 */
public interface ComponentFactory {
    /**
     * Firebase's ComponentFactory is generic and returns its type parameter; this one returns
     * Object.
     */
    Object create(ComponentContainer container);
}
