// Stand-in for Firebase's component container (not served by Maven Central); the app's callbacks only pass it on.
package components;

/**
 * Firebase's ComponentContainer has get and more; this one declares nothing.
 */
public interface ComponentContainer {
}
