// Stand-in for Icepick (not served): marks a field that Icepick saves into and restores from the instance-state Bundle.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface State {
    /** Stores the field's value; Bundler.class itself means "store it as a Bundle value". */
    Class<? extends Bundler> value() default Bundler.class;
}
