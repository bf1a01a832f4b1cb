/*
 * Stand-in for io.realm.annotations.RealmModule (Realm Java). RealmConfiguration.Builder.modules
 * reads classes() at run time to know which model classes a configuration holds.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the model classes of a schema module.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface RealmModule {
    /**
     * Only classes(); Realm's annotation also has library and allClasses.
     */
    Class<?>[] classes() default {};
}
