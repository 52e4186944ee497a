/*
 * Renders a scrollable advertising-operations settings form whose fields are bound to state
 * holders owned by AdOperateViewModel. Every edit writes the new value into its holder and then
 * calls checkData, so validation always sees the latest input. Labels come from LangUtils, which
 * looks them up in the view model's cached strings map and falls back to string resources.
 * initialize runs when the screen first composes, and the save button hides the keyboard before
 * calling saveAdvertisingOperations. A nullable GuideHelpType state opens the help dialog, and
 * keyboard hiding goes through one private helper that adds a forced InputMethodManager call on
 * old API levels.
 */
package com.ys.background.compose2.basicInfosetting

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleTextField2
import com.ys.background.compose2.dialog.GuideHelpDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.AdOperateViewModel
import com.ys.constant.GuideHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

private const val TAG = "AdOperate"

/**
 * The view model defaults to the instance that viewModel() scopes to the current
 * ViewModelStoreOwner, so callers normally pass nothing.
 */
@Composable
fun AdOperate2(
	viewModel: AdOperateViewModel = viewModel<AdOperateViewModel>(),
) {
	val context = LocalContext.current
	val scope = rememberCoroutineScope()
	val scrollState = rememberScrollState()
	
	// remember keeps the first holder reference it reads, so writes below change the view model's
	// own state that checkData and the save call then read; a holder the view model later replaces
	// would not be seen here.
	val sloganSetting = remember { viewModel.sloganSetting }
	val hiddenFlag = remember { mutableStateOf(false) }
	val playingPicInterval = remember { viewModel.playingPicInterval }
	val standbyAdsDisplayed = remember { viewModel.standbyAdsDisplayed }
	val standbyStartTime = remember { viewModel.standbyStartTime }
	val fullScreenFlag = remember { mutableStateOf(false) }
	val standbyAdsDisplayedFullScreen = remember { viewModel.standbyAdsDisplayedFullScreen }
	val isVoicePrompt = remember { viewModel.isVoicePrompt }
	val welcomeMessageSetting = remember { viewModel.welcomeMessageSetting }
	val adPlayAtBottom = remember { viewModel.adPlayAtBottom }
	// null means no dialog; a non-null value chooses which help content GuideHelpDialog shows.
	val showGuideHelpDialog = remember { mutableStateOf<GuideHelpType?>(null) }
	
	// 观察字符串数据变化
	val strings = viewModel.cachedStringsMap.collectAsStateWithLifecycle()
	
	// 初始化
	LaunchedEffect(Unit) {
		// Keyed on Unit, so it runs once each time the screen enters composition and is not
		// repeated on recomposition.
		viewModel.initialize()
	}
	
	val focusManager = LocalFocusManager.current
	val softwareKeyboardController = LocalSoftwareKeyboardController.current
	
	// 创建一个焦点请求器
	val focusRequester = remember { FocusRequester() }
	
	// Every size below goes through this adapter's dp extension, so the whole layout scales with
	// it.
	val designAdapter = DesignAdapter.localDesignAdapter.current
	
	// The derivedStateOf reads no state, so it simply wraps one lambda that remember keeps across
	// recompositions; it is typed as State to match the helper's parameter. When the context is
	// not itself a ComponentActivity, the lambda does nothing.
	val forceHideKeyboard = remember {
		derivedStateOf<(Context) -> Unit> {
			{ ctx ->
				val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				(ctx as? ComponentActivity)?.let { activity ->
					activity.runOnUiThread {
						// Hides the input method through the decor view's window token with flags
						// 0. runOnUiThread runs the call at once when already on the UI thread and
						// posts it otherwise.
						imm.hideSoftInputFromWindow(
							activity.window?.decorView?.windowToken,
							0
						)
					}
				}
			}
		}
	}
	
	Column {
		// Modifier order matters: the first padding acts as an outer margin, the rounded white
		// background is drawn inside it, and the second padding insets the content. Because
		// verticalScroll comes first, the margin scrolls with the card. focusable plus a
		// ripple-free clickable turn taps on empty parts of the card into keyboard dismissal.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.wrapContentHeight()
				.verticalScroll(scrollState)
				.padding(12f.dp(designAdapter))
				.background(color = colorResource(R.color.white), RoundedCornerShape(6f.dp(designAdapter)))
				.padding(
					start = 12f.dp(designAdapter),
					top = 8f.dp(designAdapter),
					end = 12f.dp(designAdapter),
					bottom = 12f.dp(designAdapter)
				)
				.focusable()
				.clickable(
					interactionSource = remember { MutableInteractionSource() },
					indication = null // 取消点击时的波纹效果
				) {
					// Only taps that no child control consumes reach this handler.
					hideKeyboardAndClearFocusSmoothly(
						keyboardController = softwareKeyboardController,
						context = context,
						forceHideKeyboard = forceHideKeyboard
					)
				},
		) {
			// The 100-character cap is passed to LayoutTitleTextField2 to enforce; the slogan is
			// stored exactly as entered.
			LayoutTitleTextField2(
				title = LangUtils.localizedStr(strings, "bg_advert_operations_slogan", R.string.bg_slogan_setting),
				placeholder = LangUtils.localizedStr(strings, "bg_advert_operations_slogan_setting_placeholder", R.string.bg_slogan_setting_placeholder),
				value = sloganSetting.value,
				maxLength = 100,
				onValueChange = {
					sloganSetting.value = it
					viewModel.checkData()
				},
				onHelpClick = { showGuideHelpDialog.value = GuideHelpType.GUIDE_ADVERT_TIP },
			)
			Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
			
			LayoutTitleSwitch2(
				title = LangUtils.localizedStr(strings, "bg_advert_operations_ad_placed_bottom_screen_play", R.string.bg_ad_placed_bottom_screen_play),
				checked = adPlayAtBottom.value,
				onCheckedChange = {
					adPlayAtBottom.value = it
					viewModel.checkData()
				},
				onHelpClick = { showGuideHelpDialog.value = GuideHelpType.GUIDE_ADVERT_PLAY_POSITION },
			)
			Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
			
			// The stored value is a bare seconds string, and "S" is appended only for display, so
			// choosing "30" stores "30" and shows "30S".
			ColumnDropdownMenu(
				title = LangUtils.localizedStr(strings, "bg_advert_operations_interval_between_play_pic", R.string.bg_interval_between_play_pic),
				text = playingPicInterval.value + "S",
				dialogList = arrayListOf("10", "30", "60", "90", "120", "300"),
				onOptionSelected = {
					playingPicInterval.value = it
					viewModel.checkData()
				},
				showHelp = true, onIconClick = { showGuideHelpDialog.value = GuideHelpType.GUIDE_ADVERT_PLAY_TIME })
			Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
			
			LayoutTitleSwitch2(
				title = LangUtils.localizedStr(strings, "bg_advert_operations_standby_ads_displayed", R.string.bg_standby_ads_displayed),
				checked = standbyAdsDisplayed.value,
				onCheckedChange = {
					standbyAdsDisplayed.value = it
					viewModel.checkData()
				},
			)
			
			// The start-time picker is composed only while standby ads are on; switching them off
			// hides it but leaves standbyStartTime unchanged.
			if (standbyAdsDisplayed.value) {
				Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
				
				ColumnDropdownMenu(
					title = LangUtils.localizedStr(strings, "bg_advert_operations_standby_start_time", R.string.bg_standby_start_time),
					text = standbyStartTime.value + "S",
					dialogList = viewModel.timeList,
					onOptionSelected = {
						standbyStartTime.value = it
						viewModel.checkData()
					},
				)
			}
			
			Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
			
			LayoutTitleSwitch2(
				title = LangUtils.localizedStr(strings, "bg_advert_operations_voice_prompt", R.string.bg_voice_prompt),
				checked = isVoicePrompt.value,
				onCheckedChange = {
					isVoicePrompt.value = it
					viewModel.checkData()
				},
			)
			
			// The welcome message field appears only with voice prompt enabled and is marked
			// required; its text is kept when the field is hidden.
			if (isVoicePrompt.value) {
				Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
				
				LayoutTitleTextField2(
					title = LangUtils.localizedStr(strings, "bg_advert_operations_welcome_message_settings", R.string.bg_welcome_message_settings),
					placeholder = LangUtils.localizedStr(strings, "bg_advert_operations_welcome_message_settings_placeholder", R.string.bg_welcome_message_settings_placeholder),
					value = welcomeMessageSetting.value,
					required = true,
					onValueChange = {
						welcomeMessageSetting.value = it
						viewModel.checkData()
					},
				)
			}
		}
		
		// 提交按钮
		CommGradientButton2(
			text = LangUtils.localizedStr(strings, "bg_advert_operations_save", R.string.save),
			onClick = {
				hideKeyboardAndClearFocusSmoothly(
					keyboardController = softwareKeyboardController,
					context = context,
					forceHideKeyboard = forceHideKeyboard
				)
				
				viewModel.saveAdvertisingOperations(context = context)
			},
		)
		// Ends the outer Column, whose save button sits below the scrolling card rather than
		// inside it. The help dialog that follows is composed outside the Column whenever
		// showGuideHelpDialog holds a type.
		Spacer(modifier = Modifier.height(12f.dp(designAdapter)))
	}
	
	// 显示帮助弹窗
	showGuideHelpDialog.value?.let { type ->
		GuideHelpDialog(
			guideHelpType = type,
			title = LangUtils.localizedStr(strings, "bg_advert_operations_guide_help", R.string.operation_manual),
			onDismissRequest = { showGuideHelpDialog.value = null }
		)
	}
}

/**
 * 隐藏软键盘；API 25 及以下再通过 InputMethodManager 强制隐藏
 *
 * @param keyboardController 软键盘控制器，可为空
 * @param context 用于强制隐藏键盘的 Context
 * @param forceHideKeyboard 强制隐藏键盘的函数
 */
private fun hideKeyboardAndClearFocusSmoothly(
	keyboardController: SoftwareKeyboardController?,
	context: Context,
	forceHideKeyboard: State<(Context) -> Unit>
) {
	// A null controller is skipped, which leaves only the forced path below for old versions.
	keyboardController?.hide()
	// N_MR1 is API 25. On that level and below the forced InputMethodManager call runs as well,
	// and on newer versions only the controller is used.
	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
		// Reading value returns the remembered lambda, which is then invoked with the caller's
		// context.
		forceHideKeyboard.value(context)
	}
}
