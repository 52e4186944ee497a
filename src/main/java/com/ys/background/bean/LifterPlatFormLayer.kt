package com.ys.background.bean

/**
 * 升降机平台层数（升降机调试-位置设置-层数页修改，saveManageParams 保存）
 */
data class LifterPlatFormLayer(var layer: Int = 0)
