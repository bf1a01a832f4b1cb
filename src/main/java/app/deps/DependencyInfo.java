/*
 * Builds a Firebase component that describes libraries as "name/version" text. Entries injected
 * through the component container are joined once, at construction. Entries in the EntryRegistry
 * singleton are read again on each describe() call, so entries registered later still appear in
 * the result.
 */
package app.deps;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DependencyInfo implements Describable {
    private final String description;
    private final EntryRegistry dependencies;

    DependencyInfo(Set<LibraryEntry> set, EntryRegistry registry) {
        this.description = describeAll(set);
        this.dependencies = registry;
    }

    /**
     * The component declares a dependency on the set of all LibraryEntry components. Its factory
     * builds the instance from that set.
     */
    public static Component<Describable> createComponent() {
        return Component.builder(Describable.class).add(Dependency.setOf(LibraryEntry.class)).factory(container -> {
            return createInstance(container);
        }
        ).build();
    }

    private static Describable createInstance(ComponentContainer container) {
        return new DependencyInfo(container.setOf(LibraryEntry.class), EntryRegistry.getInstance());
    }

    // Joins the entries as "name/version" pairs separated by spaces.
    private static String describeAll(Set<LibraryEntry> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryEntry> it = set.iterator();
        while (it.hasNext()) {
            LibraryEntry entry = it.next();
            sb.append(entry.getName());
            sb.append('/');
            sb.append(entry.getVersion());
            // A space goes only between entries, so the result has no trailing space. For example,
            // {a/1, b/2} gives "a/1 b/2", and an empty set gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String describe() {
        // This check avoids a dangling space. For example, with injected "a/1" and registry entry
        // c/3 the result is "a/1 c/3", and with an empty registry it is just "a/1".
        if (this.dependencies.getEntries().isEmpty()) {
            return this.description;
        }
        return this.description + " " + describeAll(this.dependencies.getEntries());
    }
}
