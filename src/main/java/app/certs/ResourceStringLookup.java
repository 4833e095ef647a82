/*
 * Looks up string resources by name within the package that owns a known resource, returning null
 * when no such string exists.
 */
package app.certs;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.R;

public class ResourceStringLookup {
    private final Resources resources;
    private final String packageName;

    public ResourceStringLookup(@RecentlyNonNull Context context) {
        // A null context fails here before any resource access.
        Preconditions.checkNotNull(context);
        this.resources = context.getResources();
        // A known string resource is used to find the package that holds the strings.
        this.packageName = this.resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    @RecentlyNullable
    public String getStringByName(@RecentlyNonNull String name) {
        // getIdentifier yields 0 when the package has no string of that name, which maps to null
        // below.
        int identifier = this.resources.getIdentifier(name, "string", this.packageName);
        if (identifier == 0) {
            return null;
        }
        return this.resources.getString(identifier);
    }
}
