package com.ys.vending.common.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.res.R

/**
 * 使用 Jetpack Compose 构建的购物流程说明屏幕。
 */
@Composable
fun ShoppingProcessScreen() {
    // 创建一个占据屏幕宽度40%并垂直居中的行布局
    Row(
        modifier = Modifier
            .fillMaxWidth(0.4f) // 设置行的宽度为父容器宽度的40%
            .fillMaxHeight(), // 填满父容器高度
        verticalAlignment = Alignment.CenterVertically, // 垂直方向居中对齐
        horizontalArrangement = Arrangement.Start // 水平方向从开始位置排列
    ) {
        // 显示"购物流程"文本
        Text(
            text = "购物流程",
            modifier = Modifier.width(45.dp), // 固定宽度
            fontSize = 21.sp, // 设置字体大小
            maxLines = 2 // 最多显示两行
        )
        // 添加水平间隔
        Spacer(modifier = Modifier.width(20.dp))
        // 创建一个具有指定宽高比的盒子容器
        Box(
            modifier = Modifier
                .aspectRatio(3f) // 设置宽高比为3:1
                .align(Alignment.CenterVertically), // 在行中垂直居中对齐
            contentAlignment = Alignment.TopStart // 内容从左上角开始对齐
        ) {
            // 创建一个填满盒子的列布局
            Column(
                modifier = Modifier
                    .fillMaxSize(), // 填满父容器
                verticalArrangement = Arrangement.Center, // 垂直方向居中排列
                horizontalAlignment = Alignment.Start // 水平方向从开始位置对齐
            ) {
                // 显示购物流程图片
                Image(
                    painter = painterResource(id = R.mipmap.ic_shopping_process), // 加载资源图片
                    contentDescription = "购物流程图示", // 无障碍访问描述
                    modifier = Modifier
                        .fillMaxWidth() // 填满父容器宽度
                        .padding(start = 10.dp,top =0.dp,end=0.dp,bottom=0.dp), // 添加10dp的左侧填充
                    contentScale = ContentScale.FillWidth // 使用适应宽度的缩放策略
                )
                /**
                 * 创建一个填满宽度的行容器
                 *
                 * 参数说明：
                 * @param modifier 修饰符参数，用于配置组件的尺寸和布局特性
                 *   - fillMaxWidth(): 将宽度设置为父容器的宽度
                 * @param horizontalArrangement 水平排列方式
                 *   - Arrangement.SpaceBetween: 子元素之间均匀分布，首尾元素贴边
                 * @param verticalAlignment 垂直对齐方式
                 *   - Alignment.Top: 子元素在垂直方向顶部对齐
                 */
                Row(
                    modifier = Modifier
                        .fillMaxWidth(), // 填满父容器宽度
                    horizontalArrangement = Arrangement.SpaceBetween, // 水平方向均匀分布
                    verticalAlignment = Alignment.Top // 垂直方向顶部对齐
                ) {
                    // 显示"选中商品"文本标签
                    Text(
                        text = "选中商品", // 文本内容
                        modifier = Modifier.align(Alignment.CenterVertically), // 在行中垂直居中对齐
                        fontSize = 13.sp, // 适当调整字体大小
                        fontWeight = FontWeight.Medium
                    )
                    // 显示"扫码支付"文本标签
                    Text(
                        text = "扫码支付", // 文本内容
                        modifier = Modifier.align(Alignment.CenterVertically), // 在行中垂直居中对齐
                        fontSize = 13.sp ,// 适当调整字体大小
                        fontWeight = FontWeight.Medium
                    )
                    // 显示"取出商品"文本标签
                    Text(
                        text = "取出商品", // 文本内容
                        modifier = Modifier.align(Alignment.CenterVertically), // 在行中垂直居中对齐
                        fontSize = 13.sp, // 适当调整字体大小
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }


}
