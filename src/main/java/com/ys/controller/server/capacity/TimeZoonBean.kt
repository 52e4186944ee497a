package com.ys.controller.server.capacity

/**接口返回真假和时间类*/
class TimeZoonBean(val TimeOffset: Int) {}
