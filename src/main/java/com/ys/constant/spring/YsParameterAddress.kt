/*
 * Numeric codes for machine actions and parameter addresses, shared by the callers that build
 * control commands. The low values 1 to 21 name action or cargo-lane mode types, and the values
 * from 1001 upward name parameter addresses. AppForegroundController reads ADDRESS_DOOR_STATUS as
 * the door query address for every board type except 2060, which uses a hard-coded address
 * instead. Every value in the object is distinct, so a when over these names never has two
 * branches with the same number.
 */
package com.ys.constant.spring

/**
 * All members are const val, so Kotlin copies each value into the code that uses it. Changing a
 * number therefore takes effect only after every module that reads it is rebuilt. The action codes
 * run 1 to 9, 10 to 16, and 20 to 21. The address codes run 1001 to 1021, then 1121, 1221, 1226
 * and 1230 to 1232. When adding a constant, pick an unused number in the matching block so a when
 * over the codes stays unambiguous.
 */
object YsParameterAddress {
    /**机器人机柜货道模式*/
    const val MERGE_CARGO_LANES = 10
    /**货道合并拆分*/
    const val TYPE_SINGLE_MERGE_SPLIT = 11
    /**货道合并拆分(单个货道，合并、拆分)*/
    const val TYPE_SET_ALL_CARGO_LANE_MODES = 12
    /**货道合并拆分(合并合并，拆分拆分)*/
    const val TYPE_MERGE_SPLIT_ALL = 13
    /**皮带货道*/
    const val BELT_CARGO_CHANNEL = 14
    /**格网板柜道*/
    const val GRID_CABINET_CARGO_AISLE = 15
    /**弹簧柜柜道*/
    const val SPRING_CARGO_CHANNEL = 16
    /**点亮拣货灯 channelNo(0-n)01,02;quantity=>0 0x00000000*/
    const val PICK_FLASHING_LIGHTS = 20
    /**弹簧货道LAYER_RESET 重置层*/
    const val ACTION_SLOT_RESET = 21
    /**--重启--*/
    const val TYPE_RESTART = 1
    /**  --蜂鸣器连响时长-- */
    const val TYPE_CONTROL_BUZZER_ON_TIME = 2
    /** --检测货道-- */
    const val TYPE_DETECTING_CARGO_LANES = 3
    /** --补光灯-- */
    const val TYPE_CONTROL_LIGHT_STRIP = 4
    /** --点击取消玻璃加热 -- */
    const val TYPE_GLASS_HEATING = 5
    /** --温控-- */
    const val TYPE_CONTROL_TEMPERATURE_CONTROLLER = 6
    /** --工控机-- */
    const val TYPE_CONTROL_PERIPHERALS = 7
    /** --暂时关闭除雾器-- */
    const val TYPE_TEMPORARILY_CLOSE_DEFOGGING = 8
    /** --手动启动除霜-- */
    const val TYPE_MANUALLY_START_DEFROSTING = 9

    /** --机柜类型-- */
    const val ADDRESS_TEMPERATURE_MODE = 1001
    /** --上下柜温度调整-- */
    const val ADDRESS_TARGET_TEMPERATURE = 1002
    /** --上下柜灯设置-- */
    const val ADDRESS_LIGHT_INSPECTION = 1003
    /** --上下柜灯自动巡检-- */
    const val ADDRESS_AUTOMATIC_LIGHT_INSPECTION = 1004
    /** --货道模式-- */
    const val ADDRESS_FREIGHT_CHANNEL_MODE = 1005
    /** --化霜周期-- */
    const val ADDRESS_DEFROSTING_CYCLE = 1006
    /** --化霜时长-- */
    const val ADDRESS_DEFROSTING_TIME = 1007
    /** --抖动频率-- */
    const val ADDRESS_SHAKE_FREQUENCY = 1008
    /** --货道拉出电机异常堵转时长-- */
    const val ADDRESS_DELAYED_START_TIMES = 1009
    /** --查询当前温度-- */
    const val ADDRESS_TEMPERATURE_CURRENT = 1010
    /** --展示模式-- */
    const val ADDRESS_DISPLAY_MODE = 1011
    /** --灯带功率(%) -- */
    const val ADDRESS_LAMP_STRIP_POWER = 1012
    /** --玻璃门加热功率-- */
    const val ADDRESS_HEATING_POWER_OF_GLASS_DOOR = 1013
    /** --电机转半圈时间（ms）-- */
    const val ADDRESS_MOTOR_HALF_CYCLE_TIME = 1014
    /** --电机转一圈时间（ms）-- */
    const val ADDRESS_MOTOR_CYCLE_TIME = 1015
    /** --货道货道跟踪超时-- */
    const val ADDRESS_TRACK_CARGO_LANE_TIMEOUT = 1016
    /** --取货等待时间-- */
    const val ADDRESS_WAITING_TIME_DROPPED_GOODS = 1017
    /** --货道取光时时延抖动-- */
    const val ADDRESS_TIMING_JITTER = 1018
    /** --是否开启门肃制-- */
    const val ADDRESS_DOOR_STATUS = 1019
    /** --开启出货器自检、弹簧出货-- */
    const val ADDRESS_SELF_INSPECTION_OF_SHIPMENT = 1020
    /** --设置货道类型-- */
    const val ADDRESS_SET_CARGO_LANE_TYPE = 1021

    /** --设置最小的灯排，默认3，最小货道取货圈数-- */
    const val ADDRESS_MINIMUM_NUMBER_OF_ROW_LIGHTS = 1226

    /**
     * 货道合并拆分
     * */
    const val ADDRESS_MERGE_SPLIT_FREIGHT_CHANNELS = 1121

    /**
     * 货道使能，是否显示货道
     * */
    const val ADDRESS_DOES_FREIGHT_CHANNEL_EXIST = 1221

    /**
     * 设置温控模式，展示
     * */
    const val ADDRESS_SET_TEMPERATURE_CONTROL_MODE = 1230

    /**
     * 灯带状态，是否开启 1开灯 0关灯 单位：1
     * */
    const val ADDRESS_LAMP_STRIP_STATUS = 1231

    /**
     * 玻璃门加热状态，1开启0关闭（单位：1）
     * */
    const val ADDRESS_HEATING_STATUS_OF_GLASS_DOOR = 1232
}
