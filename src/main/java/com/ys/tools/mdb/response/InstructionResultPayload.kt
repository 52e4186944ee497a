package com.ys.tools.mdb.response

/**
 * Result codes 00 to 09 follow the KDoc below; 06 to 08 report initialisation failures.
 */
data class InstructionResultPayload(
        val instructionResult: Int
        /**
         * 00：accept申请边机开启
        01：Reject申请边机开启
         *
        02：边机初始化动作开始
        03：边机初始化动作结束
         *
        04：参数更改
         *
        05：保留，用于边机通信，测试，紧急情况时候用。
         *
        06：AK：边机开启后，初始化消息发送失败
        07：NAK：边机无初始化状态 (初始化其他事情在忙)
         *
        08：ERR：边机初始化失败或超时
         *
        09：初始化动作结束，未配置密钥，进行默认密钥分散
         */
) : Payload
