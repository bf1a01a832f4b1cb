/*
 * Stand-in for io.realm.FieldAttribute (Realm Java): attributes of a field added through the
 * dynamic schema.
 */
package io.realm;

/**
 * PRIMARY_KEY makes the field the class's primary key (values unique and not null); REQUIRED makes
 * a String or boxed field non-null.
 */
public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
