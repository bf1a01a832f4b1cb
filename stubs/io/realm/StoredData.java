/*
 * Part of the stand-in for Realm Java (io.realm): the content of one store file and its file
 * format. Realm's own binary file format needs its native library; this store writes its own.
 *
 * File format ("realm-standin/1"): UTF-8 JSON
 *
 *   {"format": "realm-standin/1",
 *    "schemaVersion": 2,
 *    "classes": [
 *      {"name": "Product",                       stored class name = model's simple name
 *       "primaryKey": null,                      or the name of the primary key field
 *       "fields": [{"name": "code", "type": "String"},
 *                  {"name": "codeLength", "type": "int"}, ...],
 *       "objects": [{"code": "ABC12", "codeLength": 5, ...}, ...]}]}
 *
 * Field types: int, Integer, long, Long, double, Double, boolean, Boolean, String; a field may
 * carry "required": true (a String or boxed field that cannot be null). A missing value is read
 * as the field's default. With an encryption key the file is: 16-byte IV, the JSON encrypted with
 * AES-256/CTR under the key's first 32 bytes, then an HMAC-SHA256 (key's last 32 bytes) of IV and
 * ciphertext.
 */
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds a whole file in memory, and write rewrites all of it each time, while Realm's native store
 * maps its file and commits changes in transactions.
 */
final class StoredData {
    static final String FORMAT = "realm-standin/1";

    /**
     * Only these nine Java types can be stored; Realm also stores byte, short, float, Date, byte[]
     * and links to other objects, which isSupported reports as unsupported here.
     */
    private static final Map<String, Class<?>> TYPES = new LinkedHashMap<String, Class<?>>();

    static {
        TYPES.put("int", int.class);
        TYPES.put("Integer", Integer.class);
        TYPES.put("long", long.class);
        TYPES.put("Long", Long.class);
        TYPES.put("double", double.class);
        TYPES.put("Double", Double.class);
        TYPES.put("boolean", boolean.class);
        TYPES.put("Boolean", Boolean.class);
        TYPES.put("String", String.class);
    }

    long version;
    final Map<String, StoredClass> classes = new LinkedHashMap<String, StoredClass>();

    StoredData(long version) {
        this.version = version;
    }

    /**
     * One class of the file: its fields in order and, until the store turns them into model
     * objects, its objects as rows.
     */
    static final class StoredClass {
        final String name;
        final Map<String, Class<?>> columns = new LinkedHashMap<String, Class<?>>();
        final Set<String> required = new HashSet<String>();
        String primaryKey;
        List<Row> rows = new ArrayList<Row>();

        StoredClass(String name) {
            this.name = name;
        }

        void addColumn(String column, Class<?> type, boolean isRequired) {
            columns.put(column, type);
            if (isRequired && !type.isPrimitive()) {
                required.add(column);
            }
            for (Row row : rows) {
                row.setValue(column, defaultValue(type, isRequired));
            }
        }

        void removeColumn(String column) {
            columns.remove(column);
            required.remove(column);
            if (column.equals(primaryKey)) {
                primaryKey = null;
            }
            for (Row row : rows) {
                row.removeValue(column);
            }
        }

        /**
         * Gives a column a new type and makes it nullable (unless primitive); values that do not
         * fit become the default.
         */
        void retype(String column, Class<?> type) {
            columns.put(column, type);
            required.remove(column);
            for (Row row : rows) {
                Object value;
                try {
                    value = coerce(row.getValue(column), type, false);
                } catch (IllegalArgumentException e) {
                    value = defaultValue(type, false);
                }
                row.setValue(column, value);
            }
        }

        Row newRow() {
            Row row = new Row();
            for (Map.Entry<String, Class<?>> column : columns.entrySet()) {
                row.setValue(column.getKey(), defaultValue(column.getValue(), required.contains(column.getKey())));
            }
            return row;
        }
    }

    static boolean isSupported(Class<?> type) {
        return TYPES.containsValue(type);
    }

    static Object defaultValue(Class<?> type, boolean isRequired) {
        if (type == int.class || (isRequired && type == Integer.class)) {
            return 0;
        }
        if (type == long.class || (isRequired && type == Long.class)) {
            return 0L;
        }
        if (type == double.class || (isRequired && type == Double.class)) {
            return 0.0;
        }
        if (type == boolean.class || (isRequired && type == Boolean.class)) {
            return false;
        }
        if (isRequired && type == String.class) {
            return "";
        }
        return null;
    }

    /**
     * The value as the column's type; null becomes the default of a primitive or required column.
     *
     * @throws IllegalArgumentException if the value does not fit the type.
     */
    static Object coerce(Object value, Class<?> type, boolean isRequired) {
        if (value == null) {
            return defaultValue(type, isRequired);
        }
        if (type == String.class && value instanceof String) {
            return value;
        }
        if ((type == boolean.class || type == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
            boolean whole = !(value instanceof Double || value instanceof Float) || number.doubleValue() % 1 == 0;
            if (whole && (type == int.class || type == Integer.class)) {
                return number.intValue();
            }
            if (whole && (type == long.class || type == Long.class)) {
                return number.longValue();
            }
        }
        throw new IllegalArgumentException("Value " + value + " does not fit type " + type.getSimpleName());
    }

    /**
     * Makes the stored class of info match it: adds the class and missing fields, drops fields
     * the model does not have, and takes the model's field types and primary key, as Realm does
     * after a migration. Returns whether anything changed.
     */
    boolean conform(OsObjectSchemaInfo info) {
        boolean changed = false;
        StoredClass storedClass = classes.get(info.getClassName());
        if (storedClass == null) {
            storedClass = new StoredClass(info.getClassName());
            classes.put(storedClass.name, storedClass);
            changed = true;
        }
        for (String column : new ArrayList<String>(storedClass.columns.keySet())) {
            if (!info.getProperties().containsKey(column)) {
                storedClass.removeColumn(column);
                changed = true;
            }
        }
        for (Map.Entry<String, Class<?>> property : info.getProperties().entrySet()) {
            Class<?> type = storedClass.columns.get(property.getKey());
            if (type == null) {
                storedClass.addColumn(property.getKey(), property.getValue(), false);
                changed = true;
            } else if (type != property.getValue() || storedClass.required.contains(property.getKey())) {
                storedClass.retype(property.getKey(), property.getValue());
                changed = true;
            }
        }
        if (!Objects.equals(storedClass.primaryKey, info.getPrimaryKey())) {
            storedClass.primaryKey = info.getPrimaryKey();
            changed = true;
        }
        return changed;
    }

    OsSchemaInfo schemaInfo() {
        List<OsObjectSchemaInfo> infos = new ArrayList<OsObjectSchemaInfo>();
        for (StoredClass storedClass : classes.values()) {
            infos.add(new OsObjectSchemaInfo(storedClass.name, storedClass.columns, storedClass.primaryKey));
        }
        return new OsSchemaInfo(infos);
    }

    /**
     * Reads a store file.
     *
     * @throws RealmException if the file cannot be read, is not a store file, or the key does not
     *                        fit.
     */
    static StoredData read(File file, byte[] key) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RealmException("Could not read " + file, e);
        }
        if (key != null) {
            bytes = unseal(bytes, key, file);
        }
        try {
            JsonObject root = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement format = root.get("format");
            if (format == null || !FORMAT.equals(format.getAsString())) {
                throw new IllegalStateException("no \"format\": \"" + FORMAT + "\"");
            }
            StoredData data = new StoredData(root.get("schemaVersion").getAsLong());
            for (JsonElement classElement : root.getAsJsonArray("classes")) {
                JsonObject classObject = classElement.getAsJsonObject();
                StoredClass storedClass = new StoredClass(classObject.get("name").getAsString());
                JsonElement primaryKey = classObject.get("primaryKey");
                storedClass.primaryKey = primaryKey == null || primaryKey.isJsonNull() ? null : primaryKey.getAsString();
                for (JsonElement fieldElement : classObject.getAsJsonArray("fields")) {
                    JsonObject field = fieldElement.getAsJsonObject();
                    String typeName = field.get("type").getAsString();
                    Class<?> type = TYPES.get(typeName);
                    if (type == null) {
                        throw new IllegalStateException("unknown field type " + typeName);
                    }
                    JsonElement isRequired = field.get("required");
                    storedClass.addColumn(field.get("name").getAsString(), type, isRequired != null && isRequired.getAsBoolean());
                }
                JsonArray objects = classObject.getAsJsonArray("objects");
                if (objects != null) {
                    for (JsonElement objectElement : objects) {
                        JsonObject object = objectElement.getAsJsonObject();
                        Row row = new Row();
                        for (Map.Entry<String, Class<?>> column : storedClass.columns.entrySet()) {
                            Object value = jsonValue(object.get(column.getKey()), column.getValue());
                            row.setValue(column.getKey(), coerce(value, column.getValue(), storedClass.required.contains(column.getKey())));
                        }
                        storedClass.rows.add(row);
                    }
                }
                data.classes.put(storedClass.name, storedClass);
            }
            return data;
        } catch (RuntimeException e) {
            throw new RealmException("Could not open " + file + ": not a store file (" + FORMAT + ")"
                    + (key == null ? ", or an encrypted one" : "") + ": " + e.getMessage(), e);
        }
    }

    private static Object jsonValue(JsonElement element, Class<?> type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return element.getAsString();
        }
        if (type == int.class || type == Integer.class) {
            return element.getAsInt();
        }
        if (type == long.class || type == Long.class) {
            return element.getAsLong();
        }
        if (type == double.class || type == Double.class) {
            return element.getAsDouble();
        }
        return element.getAsBoolean();
    }

    /**
     * Writes the file (through a temporary file, then a rename). rowsByClass gives the objects of
     * the classes the store holds as model objects; the other classes keep their rows.
     */
    void write(File file, byte[] key, Map<String, List<Row>> rowsByClass) throws IOException {
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        writer.beginObject();
        writer.name("format").value(FORMAT);
        writer.name("schemaVersion").value(version);
        writer.name("classes").beginArray();
        for (StoredClass storedClass : classes.values()) {
            writer.beginObject();
            writer.name("name").value(storedClass.name);
            writer.name("primaryKey");
            if (storedClass.primaryKey == null) {
                writer.nullValue();
            } else {
                writer.value(storedClass.primaryKey);
            }
            writer.name("fields").beginArray();
            for (Map.Entry<String, Class<?>> column : storedClass.columns.entrySet()) {
                writer.beginObject();
                writer.name("name").value(column.getKey());
                writer.name("type").value(typeName(column.getValue()));
                if (storedClass.required.contains(column.getKey())) {
                    writer.name("required").value(true);
                }
                writer.endObject();
            }
            writer.endArray();
            writer.name("objects").beginArray();
            List<Row> rows = rowsByClass.containsKey(storedClass.name) ? rowsByClass.get(storedClass.name) : storedClass.rows;
            for (Row row : rows) {
                writer.beginObject();
                for (String column : storedClass.columns.keySet()) {
                    Object value = row.getValue(column);
                    writer.name(column);
                    if (value == null) {
                        writer.nullValue();
                    } else if (value instanceof Boolean) {
                        writer.value((Boolean) value);
                    } else if (value instanceof Number) {
                        writer.value((Number) value);
                    } else {
                        writer.value(value.toString());
                    }
                }
                writer.endObject();
            }
            writer.endArray();
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
        writer.close();

        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        if (key != null) {
            bytes = seal(bytes, key);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temporary = new File(file.getPath() + ".tmp");
        Files.write(temporary.toPath(), bytes);
        try {
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String typeName(Class<?> type) {
        for (Map.Entry<String, Class<?>> entry : TYPES.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("Unsupported type " + type);
    }

    private static byte[] seal(byte[] plain, byte[] key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plain);
            byte[] mac = mac(key, iv, cipherText);
            byte[] sealed = new byte[iv.length + cipherText.length + mac.length];
            System.arraycopy(iv, 0, sealed, 0, iv.length);
            System.arraycopy(cipherText, 0, sealed, iv.length, cipherText.length);
            System.arraycopy(mac, 0, sealed, iv.length + cipherText.length, mac.length);
            return sealed;
        } catch (GeneralSecurityException e) {
            throw new RealmException("Could not encrypt", e);
        }
    }

    private static byte[] unseal(byte[] sealed, byte[] key, File file) {
        try {
            if (sealed.length >= 48) {
                byte[] iv = java.util.Arrays.copyOfRange(sealed, 0, 16);
                byte[] cipherText = java.util.Arrays.copyOfRange(sealed, 16, sealed.length - 32);
                byte[] mac = java.util.Arrays.copyOfRange(sealed, sealed.length - 32, sealed.length);
                if (MessageDigest.isEqual(mac, mac(key, iv, cipherText))) {
                    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"), new IvParameterSpec(iv));
                    return cipher.doFinal(cipherText);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new RealmException("Could not decrypt " + file, e);
        }
        throw new RealmException("Could not open " + file + ": wrong encryption key, or the file is not encrypted");
    }

    private static byte[] mac(byte[] key, byte[] iv, byte[] cipherText) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, 32, 32, "HmacSHA256"));
        mac.update(iv);
        return mac.doFinal(cipherText);
    }
}
