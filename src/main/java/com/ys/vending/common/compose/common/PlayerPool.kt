/*
 * Keeps at most one idle ExoPlayer per type string so players can be reused instead of rebuilt.
 * acquire hands out a pooled player after resetting it, or builds a new one when that type's list
 * is empty. release puts a player back into its type's list if there is room, and otherwise
 * destroys it. clear and clearAll destroy the idle players they hold.
 */
package com.ys.vending.common.compose.common

import android.content.Context

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.ys.logger.YsLog

/**
 * 播放器实例池，用于复用ExoPlayer实例，避免频繁创建和销毁
 */
object PlayerPool {
    /**
     * 每种类型最多缓存1个播放器实例
     */
    private const val MAX_POOL_SIZE_PER_TYPE = 1

    // 每种类型独立的播放器池
    private val availablePlayers = mutableMapOf<String, MutableList<ExoPlayer>>()

    /**
     * 获取一个可复用的ExoPlayer实例
     * @param context 上下文
     * @param type 播放器类型
     * @return 可用的ExoPlayer实例
     */
    fun acquire(context: Context,type: String): ExoPlayer {
        val playerList = availablePlayers.getOrPut(type) { mutableListOf() }
        return if (playerList.isNotEmpty()) {
            // The reset happens here because release stores players without stopping them.
            playerList.removeAt(0).apply {
                // 清空之前的状态
                stop()
                clearMediaItems() // 清除所有媒体项
                seekTo(0)  // 重置播放位置
            }.also {
                YsLog.getInstance()
                    .d("AdVideo"," PlayerPool--->>>  复用${type}播放器（池内剩余: ${playerList.size}）")
            }
        } else {
            ExoPlayer.Builder(context).build().also {
                YsLog.getInstance()
                    .d("AdVideo"," PlayerPool--->>>  创建新${type}播放器")
            }
        }
    }

    /**
     * 释放ExoPlayer实例回池，如果池已满则直接销毁
     * @param player 要释放的ExoPlayer实例
     * @param type 播放器类型
     */
    fun release(player: ExoPlayer, type: String) {
        // A player matching this check is neither pooled nor destroyed by this call.
        if (player.isReleased()) {
            return
        }
        val playerList = availablePlayers.getOrPut(type) { mutableListOf() }

        // With the limit of 1, a second player returned for a type whose slot is filled is
        // destroyed.
        if (playerList.size < MAX_POOL_SIZE_PER_TYPE) {
            // 池未满，回池前不需要暂停播放
            // 直接放入池中，不重置状态，等acquire时再重置
            playerList.add(player)
            YsLog.getInstance()
                .d("AdVideo"," PlayerPool--->>>  ${type}播放器归还到池（池大小: ${playerList.size}）")
        } else {
            // 池已满，销毁实例
            player.release()
            YsLog.getInstance()
                .d("AdVideo"," PlayerPool--->>>  ${type}播放器池满，销毁实例")
        }
    }

    /**
     * 清空指定类型的播放器池
     * @param type 播放器类型
     */
    fun clear(type: String) {
        availablePlayers[type]?.forEach { it.release() }
        // The type's empty list stays in the map.
        availablePlayers[type]?.clear()
        YsLog.getInstance().d("AdVideo"," PlayerPool--->>>  清空${type}播放器池")
    }

    /**
     * 清空所有播放器池
     */
    fun clearAll() {
        availablePlayers.values.forEach { list ->
            list.forEach { it.release() }
            list.clear()
        }
        // Unlike clear, this also removes every type key.
        availablePlayers.clear()
        YsLog.getInstance().d("AdVideo"," PlayerPool--->>>  清空所有播放器池")
    }

    // 检查 ExoPlayer 是否已释放
    fun ExoPlayer.isReleased(): Boolean {
        // True whenever the state is idle and playWhenReady is false, for example for a stopped
        // player or a freshly built one.
        return playbackState == Player.STATE_IDLE && !playWhenReady
    }
}
