/*
 * Routes server message 5212 to a background job: the handler registered in registerDispatch
 * passes the message body to remoteProductPrice. That method launches
 * SlotRepositoryRemoteSetSlotInfoJob with the slot repository and the same code. One shared
 * instance is exposed through getInstance.
 */
package com.ys.controller.server.product

import com.ys.controller.server.BaseRepository
import com.ys.controller.server.slot.SlotRepository
import com.ys.controller.server.slot.SlotRepositoryRemoteSetSlotInfoJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductRepository : BaseRepository() {
    override fun registerDispatch() {
        messageDispatch.registerHandler(5212) {
            remoteProductPrice(
                it.body
            )
        }
    }

    private fun remoteProductPrice(jsonData: String) {
        // 按货道号设置售价（SlotNo、Price），应答同货道设置（6200）
        CoroutineScope(Dispatchers.IO).launch(
            block = SlotRepositoryRemoteSetSlotInfoJob(jsonData, SlotRepository.getInstance(), 5212)
        )
    }

    companion object {
        private val instance = SingletonHolder.holder

        fun getInstance(): ProductRepository {
            return instance
        }
    }

    private object SingletonHolder {
        val holder = ProductRepository()
    }
}
