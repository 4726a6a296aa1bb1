/*
 * Stand-in for the phone service's binder interface, which CallStateListener reaches only below
 * SDK 9: answerRingingCall over the binder of the "phone" service.
 */
package com.phone.call.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioRouter {
	void answerRingingCall() throws RemoteException;

	abstract class Stub {
		private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

		public static AudioRouter asInterface(final IBinder binder) {
			if (binder == null)
				return null;
			return new AudioRouter() {
				@Override
				public void answerRingingCall() throws RemoteException {
					Parcel data = Parcel.obtain();
					Parcel reply = Parcel.obtain();
					try {
						data.writeInterfaceToken(DESCRIPTOR);
						binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
						reply.readException();
					} finally {
						data.recycle();
						reply.recycle();
					}
				}
			};
		}
	}
}
