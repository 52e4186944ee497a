/*
 * Gathers each server area's repository instance into one shared list, then has each register its
 * dispatch in insertion order. The list outlives init, so clearRepository resets it between
 * initializations.
 */
package com.ys.controller.server

import com.ys.controller.server.ad.AdRepository
import com.ys.controller.server.capacity.CapacityRepository
import com.ys.controller.server.control.ControlRepository
import com.ys.controller.server.login.LoginRepository
import com.ys.controller.server.marketingCampaigns.MarketingCampaignsRepository
import com.ys.controller.server.metric.MetricRepository
import com.ys.controller.server.midtransPay.MidTransPayRepository
import com.ys.controller.server.order.OrderRepository
import com.ys.controller.server.product.ProductRepository
import com.ys.controller.server.property.MachineRepository
import com.ys.controller.server.slot.SlotRepository
import com.ys.controller.server.time.TimeRepository
import com.ys.controller.server.transaction.TransactionRepository

object InitRepository {

    private fun registerRepository(repository: BaseRepository) = allRepository.add(repository)

    /**
     * Runs registerDispatch on every entry, including entries left by an earlier init not followed
     * by clearRepository.
     */
    private fun invokeAll() = allRepository.forEach { it.registerDispatch() }

    /**
     * Only init adds entries here, and only invokeAll walks them.
     */
    private val allRepository = mutableListOf<BaseRepository>()

    fun clearRepository() = allRepository.clear()

    /**
     * All repositories are added before any registerDispatch call, so dispatch registration never
     * runs over a partly filled list.
     */
    suspend fun init() {
        registerRepository(CapacityRepository.getInstance())
        registerRepository(ControlRepository.getInstance())
        registerRepository(LoginRepository.getInstance())
        registerRepository(MetricRepository.getInstance())
        registerRepository(OrderRepository.getInstance())
        registerRepository(ProductRepository.getInstance())
        registerRepository(MachineRepository.getInstance())
        registerRepository(SlotRepository.getInstance())
        registerRepository(TransactionRepository.getInstance())
        registerRepository(TimeRepository.getInstance())
        registerRepository(MarketingCampaignsRepository.getInstance())
        registerRepository(MidTransPayRepository.getInstance())
        registerRepository(AdRepository.getInstance())

        // A first run holds thirteen entries here; a second init without clearing holds
        // twenty-six.
        invokeAll()
    }
}
