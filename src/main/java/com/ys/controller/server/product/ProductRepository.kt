package com.ys.controller.server.product

import com.ys.controller.server.BaseRepository

class ProductRepository : BaseRepository() {
    override fun registerDispatch() {
        // Command 5212 delivers a price message whose body goes to remoteProductPrice.
        messageDispatch.registerHandler(5212) {
            remoteProductPrice(
                it.body
            )
        }
    }

    private fun remoteProductPrice(jsonData: String) {




    }

    companion object {
        /**
         * The holder object creates the single repository the first time the companion reads it.
         */
        private val instance = SingletonHolder.holder

        fun getInstance(): ProductRepository {
            return instance
        }
    }

    private object SingletonHolder {
        val holder = ProductRepository()
    }
}
