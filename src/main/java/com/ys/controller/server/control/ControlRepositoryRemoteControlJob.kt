/*
 * Suspend job that forwards a received CustomMessage body to ControlRepository.remoteControl,
 * running on whichever coroutine invokes it.
 */
package com.ys.controller.server.control

import com.ys.tools.netty.CustomMessage

import kotlinx.coroutines.CoroutineScope

/**
 * 把收到的消息体交给remoteControl处理
 */
internal class ControlRepositoryRemoteControlJob(
    private val repository: ControlRepository,
    private val message: CustomMessage
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope passed in is not used; only the message body goes to remoteControl.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        repository.remoteControl(message.body)
    }
}
