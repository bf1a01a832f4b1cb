/*
 * Immutable name/version pair with value equality, so equal pairs collapse into one in hash sets
 * such as the registry's.
 */
package app.deps;

/**
 * A library's name and version, as listed by {@link DependencyInfo} ("name/version").
 */
public final class LibraryEntry {

    private final String name;
    private final String version;

    /**
     * Both parts are rejected when null, so equals, hashCode and toString below can use them
     * without checks.
     */
    public LibraryEntry(String name, String version) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(o instanceof LibraryEntry)) {
            return false;
        }
        LibraryEntry other = (LibraryEntry) o;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        // Equal entries always hash alike, and the multiplier makes swapped name and version
        // usually hash differently.
        return name.hashCode() * 1000003 ^ version.hashCode();
    }

    @Override
    public String toString() {
        return name + "/" + version;
    }
}
