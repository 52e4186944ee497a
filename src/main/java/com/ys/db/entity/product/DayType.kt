package com.ys.db.entity.product

/**
 * 天类型枚举
 * 定义天规则的类型枚举
 */
enum class DayType {
    /** 每天 */
    EVERYDAY,
    
    /** 指定天 */
    SPECIFIC_DAYS
}
