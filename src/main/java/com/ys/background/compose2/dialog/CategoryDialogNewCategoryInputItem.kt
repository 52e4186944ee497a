/*
 * Composable row for entering a new category: an outlined text field followed by a tappable
 * complete text. Each edit caps the text at 50 characters and writes it both to
 * categoryNameDelegate, which the field displays, and to the draft category in addCategory.
 * Tapping complete checks the draft name against productCategoryList and then checks that it is
 * not blank. On success it replaces the draft with a new category built from a generated id and
 * the name, passes it to viewModel.addCategory, sets isEdit to false and clears the field text. On
 * failure it shows a localized message.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import java.util.concurrent.atomic.AtomicReference

/**
 * Row content for a lazy list item: a name field plus a complete action that adds a new category.
 * addCategory must already hold a non-null category, since every edit and the click handler
 * dereference it with !!.
 */
internal class CategoryDialogNewCategoryInputItem(
	private val focusRequester: FocusRequester,
	private val designAdapter: DesignAdapter,
	private val cachedStringsMap: State<Map<String, String>>,
	private val categoryNameDelegate: MutableState<String>,
	private val addCategory: AtomicReference<ProductCategory?>,
	private val productCategoryList: List<ProductCategory>,
	private val context: Context,
	private val viewModel: ReplenishGoodsViewModel,
	private val isEdit: MutableState<Boolean>,
) {
	/**
	 * Called from a lazy list item scope. The field takes 60% of the available width, and the
	 * complete text follows after a 10 spacer.
	 */
	@Composable
	operator fun invoke(item: LazyItemScope) {
		// The row has no width modifier, so it wraps its children. The complete text therefore
		// sits right after the spacer rather than at the far end.
		Row(
			modifier = Modifier,
			verticalAlignment = Alignment.CenterVertically,
		) {
			// The field shows categoryNameDelegate, and onValueChange writes it together with the
			// draft, so the text on screen and the draft name change together on each edit. Other
			// writes to categoryNameDelegate, such as the clear after a successful add, do not
			// update the draft.
			OutlinedTextField(
				modifier = Modifier
					.fillMaxWidth(fraction = 0.6f)
					.focusRequester(focusRequester),
				value = categoryNameDelegate.value,
				enabled = true,
				colors = OutlinedTextFieldDefaults.colors(
					focusedBorderColor = colorResource(id = R.color.background_bg_theme),
					unfocusedBorderColor = colorResource(id = R.color.background_gray_color),
					cursorColor = colorResource(id = R.color.background_bg_theme),
				),
				textStyle = TextStyle(
					fontSize = 11f.sp(designAdapter), color = Color(0xFF000000)
				),
				onValueChange = {
					// 限制输入字符数为50
					var value = it
					if (value.length > 50) {
						// Caps the name at 50 characters; a paste of 60 keeps the first 50, and
						// the cap applies before both the field state and addCategory are updated.
						value = value.substring(0, 50)
					}
					categoryNameDelegate.value = value
					addCategory.set(addCategory.get()!!.copy(name = value))
				},
				placeholder = { CategoryDialogNameLabel(cachedStringsMap, designAdapter)() },
				singleLine = true,
			)
			// Keyed on Unit, so focus is requested once when this item enters composition, not on
			// every recomposition.
			LaunchedEffect(
				key1 = Unit,
				block = CategoryDialogRequestNameFocus(focusRequester)
			)
			// A fixed 10 gap separates the field from the complete text.
			Spacer(modifier = Modifier.width(width = 10f.dp(designAdapter)))
			//完成按钮
			Text(
				text = LangUtils.localizedStr(
					cachedStringsMap,
					"bg_replenish_goods_complete",
					R.string.bg_replenish_goods_complete
				),
				modifier = Modifier.clickable(
					onClick = {
						onAddCategoryClick(
							productCategoryList = productCategoryList,
							addCategory = addCategory,
							context = context,
							cachedStringsMap = cachedStringsMap,
							viewModel = viewModel,
							isEdit = isEdit,
							categoryNameDelegate = categoryNameDelegate
						)
					},
				),
				color = Color(0xFF04C360),
				fontSize = 11f.sp(designAdapter),
			)
		}
	}

	/**
	 * The duplicate check runs before the blank check, so an existing category with an empty name
	 * reports the same message as a blank entry; both branches show one combined string.
	 */
	private fun onAddCategoryClick(
		productCategoryList: List<ProductCategory>,
		addCategory: AtomicReference<ProductCategory?>,
		context: Context,
		cachedStringsMap: State<Map<String, String>>,
		viewModel: ReplenishGoodsViewModel,
		isEdit: MutableState<Boolean>,
		categoryNameDelegate: MutableState<String>,
	) {
		// 检查分类名称是否已存在或为空
		if (productCategoryList.any { it.name == addCategory.get()!!.name }) {
			// Matching is exact string equality, so names differing only in case or surrounding
			// spaces pass this check.
			YsLog.getInstance()
				.d("ReplenishGoodsViewModel", "添加分类失败:分类名称已存在")
			// 使用 Toast 或其他方式显示提示信息
			YsUITools.showText(
				context, LangUtils.localizedStr(
					cachedStringsMap,
					"bg_replenish_goods_category_name_exists_or_cannot_empty",
					R.string.bg_replenish_goods_category_name_exists_or_cannot_empty
				)
			)
			// A duplicate name stops here. The message is shown, while the field text, the draft
			// in addCategory and isEdit all keep their values, so the user can change the name and
			// tap again. The check compares against productCategoryList as it was passed in when
			// this item was built.
			return
		} else {
			// A whitespace-only name is rejected here even though it passed the duplicate check.
			if (addCategory.get()!!.name.isNotBlank()) {
				// 生成唯一ID
				val uniqueId =
					"${addCategory.get()!!.name}-${addCategory.get()!!.hashCode()}-${System.currentTimeMillis()}"
				// Replaces the draft with a fresh category whose id joins the name, the draft's
				// hash and the current time, e.g. "Drinks-12345-1700000000000"; the timestamp
				// keeps ids apart when the same name is re-added later.
				addCategory.set(
					ProductCategory(
						uniqueId,
						addCategory.get()!!.name,
						true,
					)
				)
				// Success resets the row to non-edit mode and clears the field; addCategory still
				// holds the added category afterwards.
				YsLog.getInstance()
					.d("ReplenishGoodsViewModel", "添加分类---:${addCategory.get()}")
				// 调用viewModel的addCategory方法将新分类添加到列表中
				viewModel.addCategory(addCategory.get()!!)
				// 更新isEdit状态为false
				isEdit.value = false
				// 清空分类名称
				categoryNameDelegate.value = ""
			} else {
				// The log text says the name exists, but this branch is reached for a blank name.
				YsLog.getInstance()
					.d("ReplenishGoodsViewModel", "添加分类失败:分类名称已存在")
				// 使用 Toast 或其他方式显示提示信息
				YsUITools.showText(
					context, LangUtils.localizedStr(
						cachedStringsMap,
						"bg_replenish_goods_category_name_exists_or_cannot_empty",
						R.string.bg_replenish_goods_category_name_exists_or_cannot_empty
					)
				)
			}
		}
	}
}
