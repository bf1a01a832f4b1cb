/*
 * Declares one method that returns a one-line text description.
 */
package app.deps;

/**
 * Something that can describe itself in one line of text (the platform-info component that
 * {@link DependencyInfo} provides).
 */
public interface Describable {

    String describe();
}
