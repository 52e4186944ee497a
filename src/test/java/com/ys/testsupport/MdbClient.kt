package com.ys.testsupport

import com.ys.controller.mdb.ClientHandler
import com.ys.controller.mdb.MDBController
import kotlinx.coroutines.Job

/** Ends the program's MDB client (MDBController, one per process): its connect and poll loops run until cancelled. */
fun stopMdbClient() {
    for (name in listOf("socketConnectJob", "requestJob")) {
        // The fields are private and read by reflection. A job that never started (null) is
        // skipped.
        MDBController::class.java.getDeclaredField(name).apply { isAccessible = true }
            .let { (it.get(MDBController.getInstance()) as Job?)?.cancel() }
    }
    // No context (no connection made): nothing to close.
    ClientHandler.getContext()?.close()
}
