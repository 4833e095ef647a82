/*
 * Creates the SettingsStore singleton lazily with double-checked locking. The first read takes no
 * lock. Only when that read finds null does the companion lock on itself and read again before it
 * creates the store.
 */
package app.media2;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The companion of SettingsStore: creates the one instance on first use, on the application
 * context, and returns it after that.
 */
public final class SettingsStoreCompanion {

    public SettingsStoreCompanion(DefaultConstructorMarker marker) {
    }

    public final SettingsStore getInstance(Context context) {
        SettingsStore instance = SettingsStore.getInstance();
        if (instance == null) {
            synchronized (this) {
                // Read again under the lock, so two threads that both saw null create only one
                // store.
                instance = SettingsStore.getInstance();
                if (instance == null) {
                    // The application context is passed rather than the caller's context, so the
                    // store never keeps an activity.
                    instance = new SettingsStore(context.getApplicationContext(), null);
                    SettingsStore.setInstance(instance);
                }
            }
        }
        return instance;
    }
}
