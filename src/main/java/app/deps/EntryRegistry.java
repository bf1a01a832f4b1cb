/*
 * Keeps one lazily created, process-wide set of library name/version entries. register adds to the
 * set under a lock on the set itself. getEntries copies the set under the same lock, so a reader
 * holds a snapshot that later registrations never change.
 */
package app.deps;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide list of libraries registered while the app runs. {@link DependencyInfo} reads
 * it again on each describe, so entries registered later are included.
 */
public final class EntryRegistry {

    private static volatile EntryRegistry instance;

    private final Set<LibraryEntry> entries = new HashSet<>();

    private EntryRegistry() {
    }

    public static EntryRegistry getInstance() {
        EntryRegistry result = instance;
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // instance, and the second read inside the lock stops two threads from each creating one.
        if (result == null) {
            synchronized (EntryRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new EntryRegistry();
                }
            }
        }
        return result;
    }

    /**
     * Registers a library's name and version.
     */
    public void register(String name, String version) {
        synchronized (entries) {
            // A pair equal to one already held leaves the set unchanged, and a null name or
            // version throws from the LibraryEntry constructor before the set is touched.
            entries.add(new LibraryEntry(name, version));
        }
    }

    /**
     * A copy of the entries registered so far.
     */
    public Set<LibraryEntry> getEntries() {
        synchronized (entries) {
            // Returns a read-only copy, so callers can iterate it without the lock while other
            // threads register.
            return Collections.unmodifiableSet(new HashSet<>(entries));
        }
    }
}
