/*
 * Part of the stand-in for Realm Java (io.realm): the data of one Realm file while at least one
 * Realm instance has it open. Opening loads the file (running the configuration's migration when
 * the file's schema version is older), each commit writes the whole file again (format: see
 * StoredData), and when the last instance closes the data is dropped, so the next opening reads
 * the file afresh (a file replaced in between, e.g. a deployed products file, is then used).
 *
 * The objects it holds are plain model instances ("managed" while held here). Changes to them
 * are written on commit; a write transaction takes a copy of every held object's values first,
 * so that cancelling it (a Realm closed inside its transaction) restores them. One write
 * transaction at a time per file (others wait); reads and writes are synchronized on the store.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new LinkedHashMap<String, RealmStore>();

    private final RealmConfiguration configuration;
    private final File file;
    private final RealmProxyMediator mediator;
    private final ReentrantLock writeLock = new ReentrantLock();
    /**
     * Each class's objects are held once per file and shared by every Realm instance on every
     * thread, and their fields can be set outside a transaction without error; Realm gives each
     * thread its own managed objects and throws both on access from another thread and on setting
     * a field outside a write transaction.
     */
    private final Map<Class<? extends RealmModel>, List<RealmModel>> tables = new LinkedHashMap<Class<? extends RealmModel>, List<RealmModel>>();
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<Class<? extends RealmModel>, ColumnInfo>();
    private int openCount;
    private StoredData data;
    private Map<Class<? extends RealmModel>, List<RealmModel>> savedTables;
    private Map<RealmModel, Row> savedValues;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.file = new File(configuration.getPath());
        this.mediator = configuration.getSchemaMediator();
    }

    /**
     * The store of the configuration's file, loading it when no instance has it open.
     */
    static RealmStore acquire(Realm realm, RealmConfiguration configuration) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(configuration.getPath());
            // A second configuration for the same path gets the store that was loaded with the
            // first, whatever its key, schema version or migration; Realm instead throws
            // IllegalArgumentException when two configurations for one file differ.
            if (store == null) {
                store = new RealmStore(configuration);
                store.load(realm);
                OPEN.put(configuration.getPath(), store);
            }
            store.openCount++;
            return store;
        }
    }

    static void release(RealmStore store) {
        synchronized (OPEN) {
            store.openCount--;
            if (store.openCount == 0) {
                OPEN.remove(store.configuration.getPath());
            }
        }
    }

    static String describeOpenStores() {
        synchronized (OPEN) {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (RealmStore store : OPEN.values()) {
                counts.put(store.file.getName(), store.openCount);
            }
            return counts.toString();
        }
    }

    static RealmStore storeOf(RealmModel object) {
        return object instanceof RealmObject ? ((RealmObject) object).realmStore : null;
    }

    RealmProxyMediator mediator() {
        return mediator;
    }

    /**
     * @throws RealmException if the class is not in this configuration's schema.
     */
    ColumnInfo columnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(Util.getOriginalModelClass(clazz));
        if (columnInfo == null) {
            // The mediator throws for a class outside its schema.
            mediator.getSimpleClassName(clazz);
            throw new RealmException(String.format("'%s' is not part of the schema for this Realm.", clazz));
        }
        return columnInfo;
    }

    /**
     * The held objects of a class in stored order. The caller holds this store's monitor.
     */
    List<RealmModel> objects(Class<? extends RealmModel> clazz) {
        columnInfo(clazz);
        return tables.get(Util.getOriginalModelClass(clazz));
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file);
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new HashMap<Class<? extends RealmModel>, List<RealmModel>>();
            savedValues = new IdentityHashMap<RealmModel, Row>();
            for (Map.Entry<Class<? extends RealmModel>, List<RealmModel>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<RealmModel>(table.getValue()));
                ColumnInfo columnInfo = columnInfos.get(table.getKey());
                for (RealmModel object : table.getValue()) {
                    savedValues.put(object, rowOf(object, columnInfo));
                }
            }
        }
    }

    /**
     * Ends the transaction and writes the file.
     *
     * @throws RealmException if the file cannot be written (the changes stay in memory).
     */
    void commitTransaction() {
        checkInTransaction();
        try {
            synchronized (this) {
                savedTables = null;
                savedValues = null;
                save();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Ends the transaction and puts back the objects and values held when it began.
     */
    void cancelTransaction() {
        checkInTransaction();
        try {
            synchronized (this) {
                for (Map.Entry<Class<? extends RealmModel>, List<RealmModel>> table : tables.entrySet()) {
                    for (RealmModel object : table.getValue()) {
                        bind(object, null);
                    }
                    table.getValue().clear();
                    table.getValue().addAll(savedTables.get(table.getKey()));
                    ColumnInfo columnInfo = columnInfos.get(table.getKey());
                    for (RealmModel object : table.getValue()) {
                        setFields(object, savedValues.get(object), columnInfo);
                        bind(object, this);
                    }
                }
                savedTables = null;
                savedValues = null;
            }
        } finally {
            writeLock.unlock();
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void insert(RealmModel object) {
        checkInTransaction();
        synchronized (this) {
            objects(object.getClass()).add(object);
            bind(object, this);
        }
    }

    void delete(RealmModel object) {
        checkInTransaction();
        synchronized (this) {
            List<RealmModel> objects = objects(object.getClass());
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    break;
                }
            }
            bind(object, null);
        }
    }

    void deleteAll() {
        checkInTransaction();
        synchronized (this) {
            for (List<RealmModel> objects : tables.values()) {
                for (RealmModel object : objects) {
                    bind(object, null);
                }
                objects.clear();
            }
        }
    }

    private static void bind(RealmModel object, RealmStore store) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmStore = store;
        }
    }

    /**
     * The object's values by column.
     */
    static Row rowOf(RealmModel object, ColumnInfo columnInfo) {
        Row row = new Row();
        try {
            for (String column : columnInfo.getColumnNames()) {
                row.setValue(column, columnInfo.getField(column).get(object));
            }
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read " + object.getClass().getName(), e);
        }
        return row;
    }

    /**
     * Sets the object's fields to the row's values, except the excluded columns.
     */
    static void setFields(RealmModel object, Row row, ColumnInfo columnInfo, List<String> excludeFields) {
        try {
            for (String column : columnInfo.getColumnNames()) {
                if (!excludeFields.contains(column)) {
                    columnInfo.getField(column).set(object, row.getValue(column));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not set " + object.getClass().getName(), e);
        }
    }

    private static void setFields(RealmModel object, Row row, ColumnInfo columnInfo) {
        setFields(object, row, columnInfo, Collections.<String>emptyList());
    }

    /**
     * Reads the file (or starts an empty one), migrates it when its schema version is older,
     * makes its classes match the models, and turns its rows into model objects.
     */
    private void load(Realm realm) {
        long wanted = configuration.getSchemaVersion();
        boolean changed;
        if (file.exists()) {
            data = StoredData.read(file, configuration.getEncryptionKey());
            changed = false;
            if (data.version > wanted) {
                throw new IllegalArgumentException(String.format(Locale.US, "Provided schema version %d is less than last set version %d.", wanted, data.version));
            }
            if (data.version < wanted) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    // Realm throws RealmMigrationNeededException here, which is not a
                    // RealmException, so code that catches RealmMigrationNeededException will not
                    // catch this one.
                    throw new RealmException("Migration is required for " + file + ": its schema version is " + data.version + ", the configuration's " + wanted + ", and no migration is set.");
                }
                migration.migrate(new DynamicRealm(data), data.version, wanted);
                data.version = wanted;
                changed = true;
            }
        } else {
            data = new StoredData(wanted);
            changed = true;
        }

        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> expected = mediator.getExpectedObjectSchemaInfoMap();
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            changed |= data.conform(expected.get(clazz));
        }
        OsSchemaInfo schemaInfo = data.schemaInfo();
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
            ColumnInfo columnInfo = mediator.createColumnInfo(clazz, schemaInfo);
            StoredData.StoredClass storedClass = data.classes.get(columnInfo.getClassName());
            List<RealmModel> objects = new ArrayList<RealmModel>();
            for (Row row : storedClass.rows) {
                RealmModel object = mediator.newInstance(clazz, realm, row, columnInfo, false, Collections.<String>emptyList());
                bind(object, this);
                objects.add(object);
            }
            // From here the objects hold this class's data.
            storedClass.rows = Collections.emptyList();
            columnInfos.put(clazz, columnInfo);
            tables.put(clazz, objects);
        }
        if (changed) {
            save();
        }
    }

    private void save() {
        Map<String, List<Row>> rowsByClass = new HashMap<String, List<Row>>();
        for (Map.Entry<Class<? extends RealmModel>, List<RealmModel>> table : tables.entrySet()) {
            ColumnInfo columnInfo = columnInfos.get(table.getKey());
            List<Row> rows = new ArrayList<Row>();
            for (RealmModel object : table.getValue()) {
                rows.add(rowOf(object, columnInfo));
            }
            rowsByClass.put(columnInfo.getClassName(), rows);
        }
        try {
            data.write(file, configuration.getEncryptionKey(), rowsByClass);
        } catch (IOException e) {
            throw new RealmException("Could not write " + file, e);
        }
    }
}
