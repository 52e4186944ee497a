/*
 * Driver type codes as Int constants. DRIVER_TYPE_UNKNOW is -1 and the others are positive hex
 * values.
 */
package com.ys.service.driver

object YsDriverType {
    const val DRIVER_TYPE_UNKNOW = -1;

    const val DRIVER_TYPE_SPRING_YS = 0x0300;
    const val DRIVER_TYPE_SPRING_5INCH = 0x0100;
    const val DRIVER_TYPE_SPRING_SD = 0x1389;
    const val DRIVER_TYPE_COFFE = 0x0602;
    const val DRIVER_TYPE_COFFE_MIN = 0x0603;

    const val DRIVER_TYPE_LIFTER_2060 = 0x080C;
}
