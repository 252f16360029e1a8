/* Stand-in for the old support library's android.support.annotation.RequiresApi (not served): a plain annotation type. */
package android.support.annotation;

import static java.lang.annotation.ElementType.*;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({TYPE, METHOD, CONSTRUCTOR, FIELD})
public @interface RequiresApi {
    // There is no value() element, unlike the support library's RequiresApi, so @RequiresApi(21)
    // does not compile here.
    int api() default 1;
}
