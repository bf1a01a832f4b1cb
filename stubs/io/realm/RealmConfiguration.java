/*
 * Stand-in for io.realm.RealmConfiguration (Realm Java): which file a Realm opens (name in the
 * directory Realm.init gave, the app's files directory), its encryption key, schema version,
 * migration and the model classes of its modules.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class RealmConfiguration {
    private static final int KEY_LENGTH = 64;

    private final String path;
    private final byte[] key;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final RealmProxyMediator schemaMediator;

    private RealmConfiguration(String path, byte[] key, long schemaVersion, RealmMigration migration, RealmProxyMediator schemaMediator) {
        this.path = path;
        this.key = key;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
        this.schemaMediator = schemaMediator;
    }

    /**
     * Realm makes getPath, getEncryptionKey, getSchemaVersion and getMigration public; in this
     * stub they are package-private, so only code inside io.realm can call them.
     */
    String getPath() {
        return path;
    }

    byte[] getEncryptionKey() {
        return key == null ? null : Arrays.copyOf(key, key.length);
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    RealmMigration getMigration() {
        return migration;
    }

    /**
     * The mediator of this configuration's model classes (public here so that mediators such as
     * app.data's can wrap it).
     */
    public RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    public static class Builder {
        private final File directory;
        private String fileName;
        private byte[] key;
        private long schemaVersion;
        private RealmMigration migration;
        /**
         * Realm's Builder starts with the default module (every model class of the app) in
         * modules; this stub starts with none, so build() without a modules() call gives a
         * configuration with no classes.
         */
        private final Set<Object> modules = new LinkedHashSet<Object>();

        /**
         * @throws IllegalStateException if Realm.init has not run.
         */
        public Builder() {
            Context context = Realm.applicationContext;
            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = context.getFilesDir();
            fileName = "default.realm";
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        /**
         * The file is encrypted with this 64-byte key, and can only be opened with it.
         */
        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != KEY_LENGTH) {
                throw new IllegalArgumentException(String.format(Locale.US, "The provided key must be %s bytes. Yours was: %s", KEY_LENGTH, key.length));
            }
            this.key = Arrays.copyOf(key, key.length);
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        /**
         * Replaces the modules: the file holds the classes their @RealmModule names.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            addModule(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    addModule(module);
                }
            }
            return this;
        }

        private void addModule(Object module) {
            if (module != null) {
                if (!module.getClass().isAnnotationPresent(RealmModule.class)) {
                    throw new IllegalArgumentException(module.getClass().getCanonicalName() + " is not a RealmModule. Add @RealmModule to the class definition.");
                }
                modules.add(module);
            }
        }

        @SuppressWarnings("unchecked")
        public RealmConfiguration build() {
            Set<Class<? extends RealmModel>> classes = new LinkedHashSet<Class<? extends RealmModel>>();
            for (Object module : modules) {
                for (Class<?> clazz : module.getClass().getAnnotation(RealmModule.class).classes()) {
                    if (!RealmModel.class.isAssignableFrom(clazz)) {
                        throw new IllegalArgumentException(clazz.getName() + " is not a RealmModel");
                    }
                    classes.add((Class<? extends RealmModel>) clazz);
                }
            }
            File file = new File(directory, fileName);
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                // Realm throws RealmFileException when the canonical path cannot be found; this
                // stub falls back to the absolute path instead.
                path = file.getAbsolutePath();
            }
            return new RealmConfiguration(path, key, schemaVersion, migration, new ModuleMediator(classes));
        }
    }
}
