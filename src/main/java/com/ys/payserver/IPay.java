/*
 * Binder contract of the pay server app (com.ys.payserver): the pay binder that the pool hands out
 * for a binder code (requests, configuration, listener registration). Written in the form the AIDL
 * tool generates from an interface IPay with the methods below (maps as `in Map`).
 * The maps the client implements or reads back are typed Map<Object, Object> (the tool writes raw
 * Map) so that the Kotlin callers can override and read them with Kotlin map types.
 */
package com.ys.payserver;

/**
 * A client gets this by passing the binder from IBinderPool.queryBinder to Stub.asInterface.
 * Methods taking an IOnResultListener return nothing in the reply and leave any answer to that
 * listener. getPayFunConfig, sendMessage, sendResult, get and set answer in the reply itself. Map
 * parameters are raw, so any keys and values that Parcel can write may be passed.
 */
public interface IPay extends android.os.IInterface {
    /** Default implementation for IPay. */
    public static class Default implements com.ys.payserver.IPay {
        /**
         * Each Default method does nothing; those with a result return null, 0 or false.
         */
        @Override
        public void init(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void deInit() throws android.os.RemoteException {
        }

        @Override
        public void registerListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException {
        }

        @Override
        public void unregisterListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException {
        }

        @Override
        public java.util.Map<java.lang.Object, java.lang.Object> getPayFunConfig(java.lang.String payMethod) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void reqAdvancePayment(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void reqPay(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void query(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void closePay(java.lang.String payMethod, java.lang.String orderNo, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void refund(java.lang.String payMethod, java.lang.String orderNo, java.lang.String amount, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public void doSomething(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
        }

        @Override
        public int sendMessage(java.util.Map map) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int sendResult(java.util.Map map) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public java.util.Map<java.lang.Object, java.lang.Object> get(java.util.Map map) throws android.os.RemoteException {
            return null;
        }

        @Override
        public boolean set(java.util.Map map) throws android.os.RemoteException {
            return false;
        }

        /**
         * asBinder returns null, so a Default sent with writeStrongInterface reaches the other
         * side as a null binder.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.ys.payserver.IPay {
        /**
         * Every Proxy method writes this as the interface token, and onTransact checks it with
         * enforceInterface. attachInterface also registers the stub under it, so the pay server
         * and this client must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.ys.payserver.IPay";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object lets queryLocalInterface on it return the stub itself, which
            // asInterface relies on for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ys.payserver.IPay interface,
         * generating a proxy if needed.
         */
        public static com.ys.payserver.IPay asInterface(android.os.IBinder obj) {
            // A null binder, for example when queryBinder returned none for the requested code,
            // gives null here instead of a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the server's own process this yields the registered stub, and calls run directly.
            // Otherwise a Proxy is built that sends each call through transact.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ys.payserver.IPay))) {
                return ((com.ys.payserver.IPay) iin);
            }
            return new com.ys.payserver.IPay.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // User call codes carry the token written by writeInterfaceToken; enforceInterface
            // throws SecurityException if it does not match DESCRIPTOR. Framework codes such as
            // INTERFACE_TRANSACTION are exempt.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with DESCRIPTOR; no other data is read.
                    reply.writeString(descriptor);
                    return true;
                }
            }
            // Each case reads the arguments in the exact order the matching Proxy method wrote
            // them and calls the implementation. It then writes the no-exception marker followed
            // by any result.
            switch (code) {
                case TRANSACTION_init: {
                    java.util.Map _arg0;
                    // The stub's class loader is handed to readHashMap so that Parcelable or
                    // Serializable values inside the map can be rebuilt; every case that reads a
                    // map does the same.
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    // The listener travels as a binder. asInterface gives the client's own object
                    // if the client shares this process, a Proxy that calls back across processes
                    // otherwise, and null if the client passed none.
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.init(_arg0, _arg1);
                    // The no-exception marker is needed even for void methods, because each Proxy
                    // method calls readException on the reply.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_deInit: {
                    // deInit carries no arguments beyond the token checked above and returns only
                    // the marker.
                    this.deInit();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_registerListener: {
                    com.ys.payserver.IOnPayListener _arg0;
                    // asInterface builds a new Proxy for each call, so the object passed to
                    // unregisterListener is not the one passed to registerListener; an
                    // implementation must match them by asBinder().
                    _arg0 = com.ys.payserver.IOnPayListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unregisterListener: {
                    com.ys.payserver.IOnPayListener _arg0;
                    // Decoding is the same as for registration: the listener is rebuilt from its
                    // binder, so its identity is the binder, not the Proxy object.
                    _arg0 = com.ys.payserver.IOnPayListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getPayFunConfig: {
                    java.lang.String _arg0;
                    // payMethod arrives as null if the caller passed null, since writeString and
                    // readString keep null.
                    _arg0 = data.readString();
                    java.util.Map<java.lang.Object, java.lang.Object> _result = this.getPayFunConfig(_arg0);
                    reply.writeNoException();
                    // The result map is written after the marker, matching getPayFunConfig in
                    // Proxy, which reads the marker and then the map.
                    reply.writeMap(_result);
                    break;
                }
                case TRANSACTION_reqAdvancePayment: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    // reqAdvancePayment, query and doSomething have the same layout as reqPay: a
                    // map and a listener in, nothing but the marker out.
                    this.reqAdvancePayment(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_reqPay: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    // The client's call returns as soon as this returns. The reply holds no
                    // result, so any outcome the service sends later reaches the client only
                    // through _arg1.
                    this.reqPay(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_query: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.query(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_closePay: {
                    java.lang.String _arg0;
                    // Fields are read in the order Proxy.closePay wrote them: payMethod, orderNo,
                    // map, listener. Changing the order on one side alone misreads every field.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.util.Map _arg2;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg2 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg3;
                    _arg3 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.closePay(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_refund: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    // amount is carried as a string and read third, after payMethod and orderNo.
                    _arg2 = data.readString();
                    java.util.Map _arg3;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg3 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg4;
                    _arg4 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.refund(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_doSomething: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    com.ys.payserver.IOnResultListener _arg1;
                    _arg1 = com.ys.payserver.IOnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.doSomething(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_sendMessage: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    int _result = this.sendMessage(_arg0);
                    reply.writeNoException();
                    // The int result follows the no-exception marker, where Proxy.sendMessage
                    // reads it.
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_sendResult: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    // sendResult uses the same layout as sendMessage: a map in, an int out.
                    int _result = this.sendResult(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    break;
                }
                case TRANSACTION_get: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    // get returns its map in the reply, so unlike the listener-based calls, the
                    // client has the answer when its call returns.
                    java.util.Map<java.lang.Object, java.lang.Object> _result = this.get(_arg0);
                    reply.writeNoException();
                    reply.writeMap(_result);
                    break;
                }
                case TRANSACTION_set: {
                    java.util.Map _arg0;
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _arg0 = data.readHashMap(cl);
                    boolean _result = this.set(_arg0);
                    reply.writeNoException();
                    // True travels as the int 1 and false as 0; Proxy.set treats any nonzero int
                    // as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                default: {
                    // Unknown codes fall through to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        private static class Proxy implements com.ys.payserver.IPay {
            /**
             * The remote pay binder; every call below is sent through its transact.
             */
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
            public void init(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                // Each Proxy method takes two parcels from the pool and recycles both in finally,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap writes each key and value with writeValue. An entry of a type
                    // Parcel cannot write fails here with a RuntimeException, before anything is
                    // sent.
                    _data.writeMap(map);
                    // writeStrongInterface sends the listener's binder, or a null binder for a
                    // null listener. The listener must be a Stub subclass for the server's
                    // callbacks to reach it.
                    _data.writeStrongInterface(listener);
                    // Flags 0 make the call synchronous: this thread waits until the server's
                    // onTransact has returned.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Rethrows an exception that the server wrote into the reply in place of the
                    // no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deInit() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_deInit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the binder is sent. A later unregisterListener must pass the same
                    // listener object so that the server sees the same binder.
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same listener object as in registerListener gives the same binder, which
                    // the server can use to find the registration.
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.Map<java.lang.Object, java.lang.Object> getPayFunConfig(java.lang.String payMethod) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map<java.lang.Object, java.lang.Object> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null payMethod is written as a null string and read back as null by the
                    // stub.
                    _data.writeString(payMethod);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPayFunConfig, _data, _reply, 0);
                    _reply.readException();
                    // The reply map is rebuilt with the proxy's class loader, which must be able
                    // to load any Parcelable classes the server puts in it.
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    _result = _reply.readHashMap(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reqAdvancePayment(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reqAdvancePayment, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reqPay(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // reqPay, reqAdvancePayment, query and doSomething all send the map and then
                    // the listener, in the order their onTransact cases read them.
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reqPay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void query(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_query, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closePay(java.lang.String payMethod, java.lang.String orderNo, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payMethod);
                    _data.writeString(orderNo);
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_closePay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refund(java.lang.String payMethod, java.lang.String orderNo, java.lang.String amount, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payMethod);
                    _data.writeString(orderNo);
                    // amount is written third, matching the refund case in onTransact.
                    _data.writeString(amount);
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_refund, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doSomething(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    _data.writeStrongInterface(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_doSomething, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendMessage(java.util.Map map) throws android.os.RemoteException {
                // sendMessage waits for the server and returns its int; transact throws a
                // RemoteException if the server process has died.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, so a server exception is thrown rather than
                    // misread as the result.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendResult(java.util.Map map) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendResult, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.Map<java.lang.Object, java.lang.Object> get(java.util.Map map) throws android.os.RemoteException {
                // get sends the query map and waits for the server's map; both directions go
                // through writeMap and readHashMap.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map<java.lang.Object, java.lang.Object> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_get, _data, _reply, 0);
                    _reply.readException();
                    java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
                    // The map from the server's get is rebuilt with this class's loader; a null
                    // map from the server yields null.
                    _result = _reply.readHashMap(cl);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean set(java.util.Map map) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(map);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_set, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written in onTransact.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Each method's code is its offset from FIRST_CALL_TRANSACTION. Client and server must
         * number the methods identically, or a call runs a different method on the other side.
         */
        static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_deInit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getPayFunConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_reqAdvancePayment = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_reqPay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_query = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_closePay = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_refund = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_doSomething = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_sendResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_get = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_set = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    public void init(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void deInit() throws android.os.RemoteException;

    public void registerListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException;

    public void unregisterListener(com.ys.payserver.IOnPayListener listener) throws android.os.RemoteException;

    public java.util.Map<java.lang.Object, java.lang.Object> getPayFunConfig(java.lang.String payMethod) throws android.os.RemoteException;

    public void reqAdvancePayment(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void reqPay(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void query(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void closePay(java.lang.String payMethod, java.lang.String orderNo, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void refund(java.lang.String payMethod, java.lang.String orderNo, java.lang.String amount, java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    public void doSomething(java.util.Map map, com.ys.payserver.IOnResultListener listener) throws android.os.RemoteException;

    /**
     * The returned int is whatever the server's sendMessage gives back; the Default implementation
     * gives 0.
     */
    public int sendMessage(java.util.Map map) throws android.os.RemoteException;

    public int sendResult(java.util.Map map) throws android.os.RemoteException;

    public java.util.Map<java.lang.Object, java.lang.Object> get(java.util.Map map) throws android.os.RemoteException;

    public boolean set(java.util.Map map) throws android.os.RemoteException;
}
