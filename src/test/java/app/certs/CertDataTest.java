/*
 * Exercises a Binder stub through a proxy for the ICertData interface in one process, with the
 * stub handed to the proxy as its IBinder so each call reaches it directly through Parcels. The
 * proxy sends code 2 to read the version as an int and code 1 to read a strong binder, which it
 * unwraps back to the stub's object. The stub is expected to reject a mismatched interface token
 * with SecurityException and to answer an unknown code with false. A last test looks up string
 * resources by name and gets null for a name that does not exist.
 */
package app.certs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import aidl.RemoteProxy;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertDataTest {
  /**
   * A single identity object, so assertSame proves the wrapper hands back the same reference
   * rather than an equal one.
   */
  private static final Object CERT = new Object();

  private static final class Stub extends CertDataStub {
    @Override public int getCertVersion() { return 7; }
    @Override public IObjectWrapper getCertWrapper() { return ObjectWrapper.wrap(CERT); }
  }

  private static final class Proxy extends RemoteProxy {
    Proxy(IBinder binder, String descriptor) { super(binder, descriptor); }

    int version() throws RemoteException {
      return transact(2, obtainData()).readInt();
    }

    Object cert() throws RemoteException {
      return ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(transact(1, obtainData()).readStrongBinder()));
    }
  }

  @Test
  public void proxyAndStubRoundTripBothCalls() throws Exception {
    Proxy proxy = new Proxy(new Stub(), "com.google.android.gms.common.internal.ICertData");
    assertEquals(7, proxy.version());
    assertSame(CERT, proxy.cert());
  }

  @Test
  public void stubRejectsAWrongTokenAndUnknownCodes() throws Exception {
    Stub stub = new Stub();
    assertThrows(SecurityException.class, () -> new Proxy(stub, "other").version());
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
    // The token here matches, so the false return comes from the unknown code 3 and not from the
    // token check.
    assertEquals(false, stub.transact(3, data, Parcel.obtain(), 0));
  }

  @Test
  public void looksUpStringsByName() {
    ResourceStringLookup lookup = new ResourceStringLookup(RuntimeEnvironment.getApplication());
    assertTrue(lookup.getStringByName("common_google_play_services_unknown_issue").contains("Google Play services"));
    assertNull(lookup.getStringByName("no_such_string"));
  }
}
