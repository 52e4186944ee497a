/*
 * Translates payment type codes between server numbering and local numbering using two fixed
 * tables, one for each direction. Any code not listed is returned unchanged.
 */
package com.ys.constant

object PayCodeUtils {

    // 服务端支付类型码转换为本地支付码，未知码原样返回
    fun server2YsPay(code: Int): Int {
        // For example, server code 1005 becomes local code 22, and ysPay2Server turns 22 back into
        // 1005.
        return when (code) {
            1003 -> 25
            1005 -> 22
            1007 -> 24
            1008 -> 36
            1009 -> 28
            1012 -> 30
            1016 -> 34
            1018 -> 37
            1021 -> 39
            1023 -> 23
            1026 -> 26
            1027 -> 27
            1029 -> 29
            1031 -> 31
            1032 -> 32
            1033 -> 33
            1038 -> 38
            2010 -> 35
            else -> code
        }
    }

    // 本地支付码转换为服务端支付类型码，未知码原样返回
    fun ysPay2Server(code: Int): Int {
        // Every local code from 22 through 39 has an entry here. Any value outside that range
        // passes through as it is.
        return when (code) {
            22 -> 1005
            23 -> 1023
            24 -> 1019
            25 -> 1003
            26 -> 1026
            27 -> 1027
            28 -> 1009
            29 -> 1029
            30 -> 1012
            31 -> 1031
            32 -> 1032
            33 -> 1033
            34 -> 1016
            35 -> 2010
            36 -> 1008
            37 -> 1018
            38 -> 1038
            39 -> 1021
            else -> code
        }
    }
}
