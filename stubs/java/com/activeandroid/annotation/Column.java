// Stand-in for the ActiveAndroid ORM, which no registry here serves: marks a model field stored as a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** When true, an index is created on this column. */
    boolean index() default false;
}
