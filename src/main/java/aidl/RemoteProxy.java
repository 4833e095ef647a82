/*
 * Client-side base for binder proxies: obtainData gives a request parcel already carrying the
 * interface descriptor, the subclass writes its arguments, and transact sends it over the held
 * binder and returns the reply. The reply then belongs to the caller, who must recycle it.
 */
package aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    // Sends the call and hands the reply to the caller; the request parcel is always recycled
    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        final Parcel reply = Parcel.obtain();

        try {
            binder.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before any result is
            // read.
            reply.readException();
        } catch (RuntimeException | RemoteException exception) {
            reply.recycle();
            throw exception;
        } finally {
            data.recycle();
        }

        return reply;
    }

    protected final Parcel obtainData() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }
}
