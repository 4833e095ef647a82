// Stand-in for the Android SDK's stub annotation androidx.annotation.RecentlyNullable, which is not served here.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNullable {
}
