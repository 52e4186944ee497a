/*
 * Draws one switch row, inside the shared background box, that shows and edits the "select a
 * payment method before paying" setting. The switch reads isNeedSelectPayMethodEnable, and the
 * caller owns that state. A toggle writes the new value to that state, copies it to
 * YsDataManager.needSelectPayMethod and logs it under TAG, in that order, so the screen and the
 * stored setting change in the same callback.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.ys.background.compose2.basicInfosetting.comm.CommBackgroundBox
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import java.util.concurrent.ConcurrentHashMap

/** 现金流程外层的“选择支付方式再支付”开关 item。 */
internal class NeedSelectPayMethodItem(
	private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
	private val isNeedSelectPayMethodEnable: MutableState<Boolean>,
	private val TAG: String,
	private val isMDBPayEnabled: MutableState<Boolean>
       ) {
	/** 渲染“选择支付方式再支付”开关 item。 */
	@Composable
	operator fun invoke(itemScope: LazyItemScope) {
		CommBackgroundBox(paddingTop = 0f, paddingBottom = 13f) {
			// The title is looked up through cachedStringsMap under the key
			// bg_pay_often_need_select_paymethod, with the bundled string resource as the
			// fallback. isMDBPayEnabled is held here but never read in this item.
			LayoutTitleSwitch2(
				title = LangUtils.localizedStr(
					cachedStringsMap,
					"bg_pay_often_need_select_paymethod",
					R.string.bg_need_select_paymethod
				),
				titleColor = R.color.background_bg_text,
				checked = isNeedSelectPayMethodEnable.value,
				titleSize = 12f,
				onCheckedChange = remember { // 写入开关状态，并同步到 YsDataManager。
					{ checked: Boolean ->
						isNeedSelectPayMethodEnable.value = checked
						// The switch state and the global setting are written together in the same
						// callback. This keeps what the UI shows and what YsDataManager holds in
						// step. The callback is remembered, so it captures the state objects from
						// the first composition.
						YsDataManager.needSelectPayMethod = checked
						// Logging comes last, so the logged value is the one already held by both
						// the state and YsDataManager.
						YsLog.instance
							.d(
								TAG, 
								"是否先选择支付方式再支付 = " + checked
							)
					}
				})
		}
	}
}
