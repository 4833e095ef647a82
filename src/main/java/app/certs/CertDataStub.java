/*
 * Dispatches binder calls under the descriptor given to the base class. Code 1 replies with
 * getCertWrapper's result as a strong interface, code 2 replies with getCertVersion's int, and any
 * other code returns false.
 */
package app.certs;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertDataStub extends aidl.RemoteStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            IObjectWrapper certWrapper = getCertWrapper();
            reply.writeNoException();
            reply.writeStrongInterface(certWrapper);
        } else if (code != 2) {
            return false;
        } else {
            int certVersion = getCertVersion();
            reply.writeNoException();
            reply.writeInt(certVersion);
        }
        return true;
    }
}
