/*
 * Binder contract of the pay server app (com.ys.payserver): one-shot result callback the client
 * passes with each request. Written in the form the AIDL tool generates from
 *   interface IOnResultListener { void OnResult(in Map map); }
 * The maps the client implements or reads back are typed Map<Object, Object> (the tool writes raw
 * Map) so that the Kotlin callers can override and read them with Kotlin map types.
 */
package com.ys.payserver;

public interface IOnResultListener extends android.os.IInterface {
    /** Default implementation for IOnResultListener. */
    public static class Default implements com.ys.payserver.IOnResultListener {
        /**
         * Default ignores the result.
         */
        @Override
        public void OnResult(java.util.Map<java.lang.Object, java.lang.Object> map) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.ys.payserver.IOnResultListener {
        /**
         * This must match the descriptor of the sender's IOnResultListener, or enforceInterface
         * rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.ys.payserver.IOnResultListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ys.payserver.IOnResultListener interface,
         * generating a proxy if needed.
         */
        public static com.ys.payserver.IOnResultListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process listeners are returned as themselves, so OnResult runs directly on the
            // caller's thread.
            if (((iin != null) && (iin instanceof com.ys.payserver.IOnResultListener))) {
                return ((com.ys.payserver.IOnResultListener) iin);
            }
            return new com.ys.payserver.IOnResultListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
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
                case TRANSACTION_OnResult: {
                    java.util.Map<java.lang.Object, java.lang.Object> _arg0;
                    // The listener subclass's loader rebuilds custom values in the result map.
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    // A null map from the sender arrives as null.
                    _arg0 = data.readHashMap(cl);
                    // Nothing is written back but the exception status, since OnResult returns
                    // nothing.
                    this.OnResult(_arg0);
                    reply.writeNoException();
                    break;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements com.ys.payserver.IOnResultListener {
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
            public void OnResult(java.util.Map<java.lang.Object, java.lang.Object> map) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Values must be types Parcel.writeValue supports, or marshalling throws
                    // before the call is made.
                    _data.writeMap(map);
                    // This is not oneway, so the calling thread waits until the remote OnResult
                    // has finished.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_OnResult, _data, _reply, 0);
                    // Anything thrown by the remote OnResult is rethrown here, in the caller.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the parcels are returned even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only method, so its code is the first call code.
         */
        static final int TRANSACTION_OnResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void OnResult(java.util.Map<java.lang.Object, java.lang.Object> map) throws android.os.RemoteException;
}
