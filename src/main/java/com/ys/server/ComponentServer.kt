package com.ys.server

/**
 * describe：app 中对服务内容的实现类。
 */
class ComponentServer:ComponentServerBase() {

}
