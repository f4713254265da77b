package dortadex.tyfu.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface that RecordLocationService hands to the screens that bind to it: the last position
 * it recorded. Written as an AIDL interface is, so it also works across processes.
 */
public interface LocationService extends IInterface {

	LocationBean getLastKnownLocation() throws RemoteException;

	abstract class LocationServiceStub extends Binder implements LocationService {
		private static final String DESCRIPTOR = "dortadex.tyfu.android.service.LocationService";
		private static final int TRANSACTION_GET_LAST_KNOWN_LOCATION = IBinder.FIRST_CALL_TRANSACTION;

		public LocationServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static LocationService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof LocationService) {
				return (LocationService) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_GET_LAST_KNOWN_LOCATION) {
				data.enforceInterface(DESCRIPTOR);
				LocationBean bean = getLastKnownLocation();
				reply.writeNoException();
				if (bean != null) {
					reply.writeInt(1);
					bean.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements LocationService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public LocationBean getLastKnownLocation() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_GET_LAST_KNOWN_LOCATION, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0 ? LocationBean.CREATOR.createFromParcel(reply) : null;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
