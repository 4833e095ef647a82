/*
 * Collects name=value pairs for an object and joins them after the object's simple class name,
 * e.g. Point{x=1, y=2}.
 */
package app.certs;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {
    private final Object target;
    private final List fields;

    ToStringHelper(Object obj) {
        Preconditions.checkNotNull(obj);
        this.target = obj;
        this.fields = new ArrayList();
    }

    @RecentlyNonNull
    public ToStringHelper add(@RecentlyNonNull String name, Object value) {
        Preconditions.checkNotNull(name);
        // A null value is printed as the text null.
        String valueText = String.valueOf(value);
        // The builder is sized exactly: the name, one for '=', and the value text.
        this.fields.add(new StringBuilder(name.length() + 1 + valueText.length()).append(name).append("=").append(valueText).toString());
        return this;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append(this.target.getClass().getSimpleName());
        sb.append('{');
        int size = this.fields.size();
        for (int i = 0; i < size; i++) {
            sb.append((String) this.fields.get(i));
            // The separator goes only between entries, so an object with no fields gives Point{}.
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
