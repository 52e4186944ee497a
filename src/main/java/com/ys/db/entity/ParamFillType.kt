package com.ys.db.entity

/**
 * Each constant carries a fixed integer code in type, separate from its ordinal.
 */
enum class ParamFillType(val type: Int) {
    NONE(0),                ///无
    TEXT(1),                ///文本输入
    NUMBER(2),              ///数字输入,int
    RADIO(3),               ///单选
    MULTIPLE_CHOICE(4),     ///多选
    SWITCH(5),              ///开关
}
