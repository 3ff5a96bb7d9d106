/*
 * Defines a Binder IPC contract with one call, handleWebAction, which carries a level, an action
 * string, a params string and a callback binder between processes. Stub is the receiving side:
 * onTransact checks the interface token, reads the four arguments and hands them to the subclass
 * implementation. Proxy is the calling side and writes the same arguments in the same order, so
 * the write order in Proxy and the read order in onTransact must stay identical. asInterface
 * chooses between a local Stub and a Proxy.
 */
package com.evvenia.gup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebAidlInterface extends IInterface {
    void handleWebAction(int level, String action, String params, IWebAidlCallback callback)throws RemoteException;
    /**
     * Registering itself under DESCRIPTOR lets queryLocalInterface return this object to callers
     * in the same process.
     */
    abstract class Stub extends Binder implements IWebAidlInterface {
        private static final String DESCRIPTOR = "com.evvenia.gup.IWebAidlInterface";
        static final int TRANSACTION_handleWebAction = 1;
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a same-process Stub is cast and called directly without parcels; any
         * other binder is wrapped in a Proxy.
         */
        public static IWebAidlInterface asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IWebAidlInterface?(IWebAidlInterface)iin:new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_handleWebAction:
                    // Fails unless the parcel starts with the token that Proxy writes through
                    // writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    IWebAidlCallback _arg3 = IWebAidlCallback.Stub.asInterface(data.readStrongBinder());
                    this.handleWebAction(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                // A descriptor query is answered with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWebAidlInterface {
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

            public void handleWebAction(int level, String action, String params, IWebAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    _data.writeString(action);
                    _data.writeString(params);
                    _data.writeStrongBinder(callback != null?callback.asBinder():null);
                    // Flag 0 makes the call synchronous; readException rethrows an exception
                    // reported by the remote side, and the finally block recycles both parcels
                    // even when transact throws.
                    this.mRemote.transact(TRANSACTION_handleWebAction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

}
