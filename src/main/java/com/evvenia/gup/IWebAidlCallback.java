/*
 * Binder plumbing through which one process delivers onResult(level, actionName, data) to a
 * listener in another. A caller turns a received IBinder into an IWebAidlCallback with
 * asInterface. Calls go through Proxy, which writes the interface token and then the three
 * arguments into a Parcel and sends transaction 1. On the receiving side, Stub.onTransact reads
 * them back in the same order and invokes onResult. Both sides must agree on DESCRIPTOR, the
 * transaction code and the argument order.
 */
package com.evvenia.gup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result callback of IWebAidlInterface.handleWebAction: the main process answers the web process
 * through it with the level, the action name and optional data.
 */
public interface IWebAidlCallback extends IInterface {
    void onResult(int level, String actionName, String data) throws RemoteException;

    abstract class Stub extends Binder implements IWebAidlCallback {
        /**
         * Both sides check this token: the receiver's enforceInterface rejects a parcel that
         * carries a different one, and queryLocalInterface looks objects up by it.
         */
        private static final String DESCRIPTOR = "com.evvenia.gup.IWebAidlCallback";
        /**
         * Proxy.onResult and onTransact share this code; changing it on one side only sends calls
         * to super.onTransact.
         */
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it directly instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object in the same process, otherwise a Proxy over the binder.
         */
        public static IWebAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWebAidlCallback) {
                return (IWebAidlCallback) iin;
            }
            return new Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    // Read in the order the proxy writes: int, string, string.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onResult(_arg0, _arg1, _arg2);
                    // Lets the caller's readException return normally after onResult completes.
                    reply.writeNoException();
                    return true;
                // Answers a query for the interface name with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWebAidlCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResult(int level, String actionName, String data) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    _data.writeString(actionName);
                    _data.writeString(data);
                    // Flag 0 makes this a blocking two-way call: it returns only after the
                    // receiver's onTransact has written its reply.
                    this.mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows here an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
