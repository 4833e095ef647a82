/*
 * Binder interface with two getters: an int version and an IObjectWrapper.
 */
package app.certs;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {
    int getCertVersion();

    IObjectWrapper getCertWrapper();
}
