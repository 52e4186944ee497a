/*
 * Binder contract of the pay server app (com.ys.payserver): listener the client registers with the
 * pay binder to receive pay events; the reply map goes back to the service. Written in the form the
 * AIDL tool generates from
 *   interface IOnPayListener { Map OnResult(in Map map, IOnResultListener listener); }
 * The maps the client implements or reads back are typed Map<Object, Object> (the tool writes raw
 * Map) so that the Kotlin callers can override and read them with Kotlin map types.
 */
package com.ys.payserver;

public interface IOnPayListener extends android.os.IInterface {
    /** Default implementation for IOnPayListener. */
    public static class Default implements com.ys.payserver.IOnPayListener {
        /**
         * Default returns no reply map. The service side then reads a null map.
         */
        @Override
        public java.util.Map<java.lang.Object, java.lang.Object> OnResult(java.util.Map<java.lang.Object, java.lang.Object> map, com.ys.payserver.IOnResultListener listener)
                throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.ys.payserver.IOnPayListener {
        /**
         * This must equal the descriptor the pay server uses for this listener, or
         * enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.ys.payserver.IOnPayListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ys.payserver.IOnPayListener interface,
         * generating a proxy if needed.
         */
        public static com.ys.payserver.IOnPayListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the server and client share a process, the listener is the local Stub and no
            // parceling happens.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ys.payserver.IOnPayListener))) {
                return ((com.ys.payserver.IOnPayListener) iin);
            }
            return new com.ys.payserver.IOnPayListener.Stub.Proxy(obj);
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
                    // getClass() is the concrete listener subclass, so its loader resolves the
                    // app's own Parcelable or Serializable values in the map.
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    // A map written as null arrives as null, so OnResult must accept a null map.
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    // The result listener arrives as a proxy, as the local object, or as null when
                    // none was sent.
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    java.util.Map<java.lang.Object, java.lang.Object> _result = this.OnResult(_arg0, _arg1);
                    reply.writeNoException();
                    // A null return is written as an absent map, and the caller's readHashMap
                    // gives null.
                    reply.writeMap(_result);
                    break;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements com.ys.payserver.IOnPayListener {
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
            public java.util.Map<java.lang.Object, java.lang.Object> OnResult(java.util.Map<java.lang.Object, java.lang.Object> map, com.ys.payserver.IOnResultListener listener)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map<java.lang.Object, java.lang.Object> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Map keys and values must be types Parcel.writeValue supports. Any other type
                    // throws while marshalling, before the call is sent.
                    _data.writeMap(map);
                    // A null listener is sent as a null binder, and the receiving side gets null
                    // from asInterface.
                    _data.writeStrongInterface(listener);
                    // This is a blocking call: the thread waits until the remote OnResult returns
                    // its map.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_OnResult, _data, _reply, 0);
                    _reply.readException();
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    // The reply is always rebuilt as a HashMap, whatever Map type the remote side
                    // returned.
                    _result = _reply.readHashMap(cl);
                } finally {
                    // Recycled in finally, so both parcels go back to the pool even when the
                    // remote call fails.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * This is the only method, so its code is the first call code. Adding methods must keep
         * this one first.
         */
        static final int TRANSACTION_OnResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.util.Map<java.lang.Object, java.lang.Object> OnResult(java.util.Map<java.lang.Object, java.lang.Object> map, com.ys.payserver.IOnResultListener listener)
            throws android.os.RemoteException;
}
