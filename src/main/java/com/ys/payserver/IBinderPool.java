/*
 * Binder contract of the pay server app (com.ys.payserver): the pool service hands out one binder
 * per binder code. Written in the form the AIDL tool generates from
 *   interface IBinderPool { IBinder queryBinder(int binderCode); }
 */
package com.ys.payserver;

/**
 * A client turns the pool service's binder into this type with Stub.asInterface, then calls
 * queryBinder with a code; the binder it gets back is wrapped with that interface's own
 * asInterface, such as IPay.Stub.asInterface for the pay binder.
 */
public interface IBinderPool extends android.os.IInterface {
    /** Default implementation for IBinderPool. */
    public static class Default implements com.ys.payserver.IBinderPool {
        /**
         * Returns null for every code, so a caller that falls back to Default must expect no
         * binder.
         */
        @Override
        public android.os.IBinder queryBinder(int binderCode) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.ys.payserver.IBinderPool {
        /**
         * Proxy writes this string as the interface token, and onTransact checks it with
         * enforceInterface. It is also the key that attachInterface and queryLocalInterface use,
         * so both apps must hold the same value.
         */
        private static final java.lang.String DESCRIPTOR = "com.ys.payserver.IBinderPool";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ys.payserver.IBinderPool interface,
         * generating a proxy if needed.
         */
        public static com.ys.payserver.IBinderPool asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the pool's own process this finds the stub registered by attachInterface, so
            // calls skip parceling. For a binder from another process it returns null and a Proxy
            // is made.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ys.payserver.IBinderPool))) {
                return ((com.ys.payserver.IBinderPool) iin);
            }
            return new com.ys.payserver.IBinderPool.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry the token written by writeInterfaceToken;
            // framework codes such as INTERFACE_TRANSACTION arrive without one.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_queryBinder: {
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.IBinder _result = this.queryBinder(_arg0);
                    // The no-exception marker must come before the binder, because the proxy calls
                    // readException before readStrongBinder; a null result is sent and received as
                    // a null binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    break;
                }
                default: {
                    // Codes this interface does not define go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements com.ys.payserver.IBinderPool {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public android.os.IBinder queryBinder(int binderCode) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(binderCode);
                    // Flags 0 make the call synchronous: the caller waits until the pool's
                    // onTransact has returned.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_queryBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public android.os.IBinder queryBinder(int binderCode) throws android.os.RemoteException;
}
