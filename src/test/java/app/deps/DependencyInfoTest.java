/*
 * Checks the platform-info component: the dependency it declares, what its factory builds from a
 * container, and that describe also shows entries registered later in EntryRegistry. RuntimeInfo's
 * debug text is checked last.
 */
package app.deps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * The platform-info component built by its container from the library entries, and the runtime
 * version text.
 */
public class DependencyInfoTest {

    @Test
    public void componentDescribesTheInjectedAndLaterRegisteredLibraries() {
        Component<Describable> component = DependencyInfo.createComponent();
        // The component must declare exactly one dependency: a set of LibraryEntry.
        assertEquals(Collections.singleton(Dependency.setOf(LibraryEntry.class)), component.getDependencies());

        // LinkedHashSet keeps insertion order, which is the order describe must print.
        final Set<LibraryEntry> injected = new LinkedHashSet<>(Arrays.asList(
                new LibraryEntry("maps", "1.2"), new LibraryEntry("realm", "10.0")));
        // The fake container answers only setOfProvider for unqualified LibraryEntry. The other
        // lookups throw, so the factory must use nothing else.
        Describable info = component.getFactory().create(new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Provider<Set<T>> setOfProvider(Qualified<T> anInterface) {
                return () -> anInterface.equals(Qualified.unqualified(LibraryEntry.class))
                        ? (Set<T>) injected : Collections.<T>emptySet();
            }

            @Override
            public <T> Provider<T> getProvider(Qualified<T> anInterface) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Deferred<T> getDeferred(Qualified<T> anInterface) {
                throw new UnsupportedOperationException();
            }
        });
        // Each entry prints as name/version, and entries are joined by single spaces.
        assertEquals("maps/1.2 realm/10.0", info.describe());

        // This entry is registered after the factory ran, yet describe shows it, so describe reads
        // the registry when called instead of keeping a copy taken at creation.
        EntryRegistry.getInstance().register("scanner", "3.5");
        assertEquals("maps/1.2 realm/10.0 scanner/3.5", info.describe());

        // The text must be three dot-separated groups of digits, such as 1.8.0.
        assertTrue(RuntimeInfo.toDebugString().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
