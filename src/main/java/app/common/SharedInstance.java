/*
 * Exposes one shared instance, created eagerly when the class loads.
 */
package app.common;

public final class SharedInstance {
    public static final SharedInstance instance = new SharedInstance();
}
