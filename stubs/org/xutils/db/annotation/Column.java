// Stand-in for xUtils3's org.xutils.db.annotation.Column: a bean field kept in the column of that name; isId marks the
// primary key (an int/long one that autoGen leaves on is numbered by SQLite); property is added to the column's
// definition (e.g. "NOT NULL").
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    String property() default "";

    boolean isId() default false;

    boolean autoGen() default true;
}
