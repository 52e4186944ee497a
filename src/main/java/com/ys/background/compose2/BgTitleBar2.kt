/*
 * Composes the management title bar over a banner image. At the top it places a back or bind
 * button on the left, a centred title with the machine number, and a language selector on the
 * right; below them come a row of round menu pills and the search bar. Taps go through helper
 * lambdas: BgTitleBar2ShoppingClick navigates or asks for the unlock dialog,
 * BgTitleBar2LanguageClick opens the language dropdown, and the restart pill opens a
 * TimerTipDialog whose confirm runs BgTitleBar2RebootDevice. Dialog flags and the back button
 * anchor live in remembered MutableState objects, and the fault pill animates a pulse from a
 * per-frame clock.
 */
package com.ys.background.compose2

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.ys.background.compose2.dialog.ArrowUpPopup
import com.ys.background.dialog.TimerTipDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.controller.FaultManagerController
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads lock state, languages, localized strings and fault infos, and writes back only through
 * view model calls and the remembered flags. Whether the device has a real permanent id decides
 * the back button's colour, its label, and whether the unbound tip appears.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BgTitleBar2(navController: NavController, viewModel: YsBkgHomeViewModel) {
    // Captured by the ES browser, settings and Wi-Fi clicks and by the reboot coroutine, which all
    // need an Android context.
    val context = LocalContext.current
    // A permanent machine id only counts when it is set and not the placeholder
    val hasPermMachineId = remember {
        // This is read once, because remember has no keys. A later change to
        // YsDataManager.permMachineId does not update the button colour, label or tip until this
        // composable leaves and re-enters composition.
        val permMachineId = YsDataManager.permMachineId
        // The placeholder id is treated like an empty one, so the device counts as unbound. The
        // same check is repeated where the machine id line is built.
        permMachineId.isNotEmpty() && permMachineId != "P0000000000"
    }
    
    // Check if there are any faults
    val faultInfos by FaultManagerController.faultInfos.collectAsStateWithLifecycle()
    
    // States for dialogs
    var isShowRestartDialog = remember {
        // The confirm and cancel callbacks both reset this to false first, so the dialog leaves
        // composition on the next recomposition.
        mutableStateOf(false)
    }
    
    // The state object itself is passed to BgTitleBar2LanguageClick, which sets it to true. The
    // DropdownMenu dismiss and item clicks set it back to false.
    var isShowLanguageDialog = remember {
        mutableStateOf(false)
    }
    
    // Use direct ViewModel state flows
    val languageList = viewModel.useLanguageList.collectAsStateWithLifecycle()
    // Every label lookup below passes a key for this map together with a string resource id.
    val stringsMap = viewModel.cachedManageStringsMap.collectAsStateWithLifecycle()
 
    // Rewritten on every layout pass of the language row.
    var parentWidth = remember { mutableStateOf(0.dp) }

    // Every dp(..., adapter) and sp(..., adapter) call in this file takes its scale from this
    // adapter, so all design sizes go through the same adapter.
    val adapter = DesignAdapter.LocalDesignAdapter.current

    // The unbound tip shows only when no real permanent id exists. The back button click closure
    // also receives this state.
    var showArrowTip = remember { mutableStateOf(!hasPermMachineId) }

    // Anchor for the unbound tip: the horizontal centre and bottom edge of the back button, in
    // root pixels. For example, a button 120 px wide at x 0 and 30 px tall at y 20 gives
    // IntOffset(60, 50).
    var offset = remember {
        mutableStateOf(IntOffset(0, 0))
    }
    
    // Main content
    Box(modifier = Modifier, contentAlignment = Alignment.TopCenter) {
        // Background image
        Image(
            painter = painterResource(R.mipmap.icon_title_bg), contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        
        // Title bar content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Top row with back button and title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = dp(10f, adapter)),
                contentAlignment = Alignment.TopStart
            ) {
                // Back Button
                val clickTime = remember { mutableLongStateOf(0) }
                // The maximum width of 200 scaled dp limits how far a long localized label can
                // push into the centred title, which reserves 110 on each side.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .widthIn(min = dp(30f, adapter), max = dp(200f, adapter))
                        .onGloballyPositioned { layoutInfo ->
                            offset.value =
                                IntOffset(
                                    layoutInfo.size.width / 2 + layoutInfo.positionInRoot().x.toInt(),
                                    layoutInfo.size.height + layoutInfo.positionInRoot().y.toInt()
                                )

                        }
                        .background(
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(
                                0.dp,
                                dp(10f, adapter),
                                dp(10f, adapter),
                                0.dp
                            )
                        )
                        .clickable(
                            onClick = BgTitleBar2ShoppingClick(
                                1000,
                                clickTime,
                                showArrowTip,
                                viewModel,
                                navController
                            )
                        )
                        .padding(dp(3f, adapter)),

                        verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The arrow is tinted with the same colour rule as the label beside it, so it
                    // is red while the device counts as unbound.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_back_white),
                        contentDescription = "",
                        modifier = Modifier.size(dp(10f, adapter)),
                        colorFilter = ColorFilter.tint(
                            color = colorResource(
                                if (hasPermMachineId) R.color.background_bg_text else com.ys.res.R.color.red
                            )
                        )
                    )

                    // Ellipsized so a long translation stays within the Row's width limit. The
                    // bind label shows while the device is unbound, and the shopping label
                    // otherwise.
                    BaseEllipsisText(
                        modifier = Modifier.padding(
                            start = dp(5f, adapter),
                            end = dp(10f, adapter)
                        ),
                        text = if (!hasPermMachineId) LangUtils.localizedStr(stringsMap.value,"bg_back_bind", R.string.bg_back_bind) else LangUtils.localizedStr(stringsMap.value,
                            "bg_manager_shop", R.string.bg_shopping),
                        colorRes = if (hasPermMachineId)R.color.background_bg_text else com.ys.res.R.color.red,
                        fontSize = sp(12f, adapter),
                    )

                }

                // x stays 0 until the first layout pass reports a position, so this check keeps
                // the popup from appearing at the screen origin for one frame.
                if (showArrowTip.value && offset.value.x > 0) {
                    // onDismiss is empty, so the tip stays up until the back button handler clears
                    // showArrowTip. The anchor offset computed above is passed together with
                    // arrowPosition 0.1f.
                    ArrowUpPopup(
                        modifier = Modifier.width(dp(100f, adapter)),
                        offset = offset.value,
                        arrowPosition =  0.1f,
                        onDismiss =  {

                        },
                        backgroundColor = colorResource(com.ys.res.R.color.red)
                    ) {
                        // The popup is 100 scaled dp wide, so the tip text wraps; lineHeight 1.2em
                        // sets the spacing between its lines.
                        Text(modifier = Modifier.padding(horizontal = dp(10f, adapter), vertical = dp(5f, adapter)),
                            text = LangUtils.localizedStr(stringsMap.value, "bg_device_not_bound_tip", R.string.bg_device_not_bound_tip),
                            color = colorResource(R.color.white), fontSize = sp(10f, adapter), lineHeight =  1.2.em)
                    }
                }
                
                // Title with machine number - centered
                Column(
                    modifier = Modifier
                        .padding(horizontal = dp(110f, adapter))
                        .align(Alignment.Center),

                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // fontSize here is a plain 14f handed to BaseText, not an sp(..., adapter)
                    // value like the back button label.
                    BaseText(
                        modifier = Modifier.padding(
                            bottom =  dp(5f, adapter)
                        ),
                        text = LangUtils.localizedStr(stringsMap,"bg_manager_title", R.string.bg_manager),
                        fontSize = 14f,
                        weight = FontWeight.Bold)

                    // Holds the single machine number line under the title.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {


                        // When a real permanent id exists it is shown in place of machineID. The
                        // condition matches hasPermMachineId but is re-evaluated on every
                        // recomposition.
                        BaseText(
                            text = LangUtils.localizedStr(stringsMap,"bg_manager_machine_id", R.string.machine_id) + ":" + if (!TextUtils.isEmpty(YsDataManager.permMachineId) && YsDataManager.permMachineId != "P0000000000") YsDataManager.permMachineId else YsDataManager.machineID,
                            color = colorResource(R.color.background_bg_text_child),
                            fontSize = 10f)
                    }

                }
                
                // Language selector
                Box(modifier = Modifier
                        .padding(end = dp(10f, adapter))
                    .align(Alignment.TopEnd)
                    .widthIn(min = dp(30f, adapter), max = dp(60f, adapter)),
                        contentAlignment = Alignment.TopStart
                ) {
                    // Debounce timestamp for the language selector. It is kept apart from the back
                    // button's clickTime, so taps on one never block the other.
                    var clickLanguage = remember{mutableLongStateOf(0)}
                    // The whole row, name and icon together, is the tap target that opens the
                    // dropdown.
                    Row(
                      modifier = Modifier.onGloballyPositioned { layoutInfo ->
                          parentWidth.value =   layoutInfo.size.width.dp - 10.dp
                      }.clickable(
                          onClick = BgTitleBar2LanguageClick(
                              1000,
                              clickLanguage,
                              isShowLanguageDialog
                          )
                      ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null current language renders as the text "null", because toString()
                        // is called on the nullable result.
                        val countryLanguage = viewModel.curLanguage.value
                        // This label and the 14 dp icon share the enclosing Box, whose width is
                        // capped at 60 scaled dp.
                        BaseText(
                            text = countryLanguage?.languageName.toString(),
                            fontSize = 10f)

                        // Tinted with the title text colour, so the icon matches the other title
                        // icons whatever colours the resource holds.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_language_white),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = dp(2f, adapter))
                                .size(dp(14f, adapter)),
                            colorFilter = ColorFilter.tint(colorResource(R.color.background_bg_text))
                        )




                    }

                    // Declared inside the selector Box, so the menu opens anchored to it. Its
                    // height is held between 30 and 200 scaled dp on a white background.
                    DropdownMenu(
                        modifier = Modifier.heightIn(min = dp(30f, adapter), max = dp(200f, adapter))
                            .background(colorResource(R.color.white))

                        ,
                        expanded = isShowLanguageDialog.value,
                        onDismissRequest = { isShowLanguageDialog.value = false },

                        ) {
                        // The selected entry is found by comparing languageName, so two entries
                        // that share a name would both be highlighted.
                        languageList.value.forEach { countryLanguage ->
                            val isSelected = viewModel.curLanguage.value?.languageName == countryLanguage.languageName
                            // switchLanguage runs before the flag is cleared, so the same click
                            // that applies the choice also closes the menu.
                            DropdownMenuItem(
                                text = {
                                    BgTitleBar2LanguageName(countryLanguage, isSelected, adapter)
                                },
                                onClick = {
                                    viewModel.switchLanguage(countryLanguage)
                                    isShowLanguageDialog.value = false
                                }
                            )
                        }
                    }
                }
            }
            
            // Menu row
            Spacer(modifier = Modifier.height(dp(8f, adapter)))
            // Pills go left to right in a fixed order. The fault and lock pills appear only when
            // their conditions hold, and the pills after them shift when they do.
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // ES browser button
                TitleMenu(
                    iconRes = R.mipmap.icon_bg2_title_es,
                    onClick = {
                        AndroidSystemUtil.openEsBrowser(context)
                    }
                )
                // Settings Button
                TitleMenu(
                    iconRes = R.mipmap.icon_bg2_title_system,
                    onClick = {
                        context.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                )

                // Network Button
                TitleMenu(
                    iconRes = R.mipmap.icon_bg2_title_wifi,
                    onClick = {
                        context.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
                    }
                )
                
                // Fault Alert Button (only show when there are faults)
                if (faultInfos.isNotEmpty()) {
                    // No text is passed, so this pill shows only its icon. The 25 dp pulse spreads
                    // around it and stops when faultInfos empties and the pill leaves composition.
                    TitleMenuWithPulse(
                        iconRes = R.mipmap.icon_bg2_title_fault,
                        textColorRes = R.color.white,
                        bgColorRes = R.color.red,
                        onClick = {  viewModel.setMenuItem(5) },
                        pulseIconRes = R.mipmap.icon_bg2_title_fault,
                        showPulse = true
                    )
                }
                
                // Restart Button
                TitleMenu(
                    iconRes = R.drawable.ic_restart,
                    text = LangUtils.localizedStr(stringsMap,"bg_manager_restart", R.string.bg_restart),
                    onClick = {
                        isShowRestartDialog.value =  true
                    }
                )

                // Lock lift
                if (viewModel.lockMode.intValue > 0 || YsDataManager.isConsecutiveShipFailLock()){
                    // Uses the same lock condition as BgTitleBar2ShoppingClick, so this pill is
                    // visible exactly when the back button asks to unlock instead of navigating.
                    // This pill requests dialog mode 2, while the back button requests mode 1.
                    TitleMenu(
                        iconRes = R.drawable.ic_lock_lift,
                        text = LangUtils.localizedStr(stringsMap,"bg_manager_lock_lift", R.string.bg_lock_lift),
                        onClick = {

                            viewModel.showOpenLockDialog.intValue = 2

                        }
                    )
                }
            }
            // Sits last in the column, under the menu row, and receives the same view model.
            BgSearchBar2(viewModel)
        }
    }

    // Restart Dialog
    if (isShowRestartDialog.value) {
         // Confirm clears the flag first, then starts the reboot in a new IO scope that is not
         // tied to this composition, so leaving the screen does not cancel it.
         TimerTipDialog(
            tipContent =  LangUtils.localizedStr(stringsMap,"bg_manager_restart_tip", com.ys.res.R.string.bg_setting_restart_confirm),
            onConfrim = {
                isShowRestartDialog.value = false
                CoroutineScope(Dispatchers.IO).launch(block = BgTitleBar2RebootDevice(context))
            },
            onCancel = {
                isShowRestartDialog.value = false
            })
    }

}

/**
 * Draws one pill button: a circle-shaped background, a 14 dp icon and an optional label. The
 * height is fixed at 24 scaled dp, so the inner vertical padding of 4 on each side leaves 16 for
 * the content.
 */
@Composable
private fun TitleMenu(
    iconRes: Int,
    text: String? = "",
    textColorRes: Int = R.color.background_bg_text,
    bgColorRes: Int = R.color.white,
    onClick: () -> Unit,
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current


    // The outer padding acts as a margin between pills because it comes before the background. The
    // inner padding sits inside the white circle.
    val menuModifier = Modifier
        .height(dp(24f, adapter))
        .padding(horizontal = dp(5f, adapter), vertical = 0.dp)
        .background(
            color = colorResource(bgColorRes),
            shape = CircleShape
        )
        .padding(horizontal = dp(6f, adapter), vertical = dp(4f, adapter))

    Row(
        modifier = menuModifier.clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(dp(14f, adapter))
        )
        // Menu entries with no text show only the icon, which is the default when text is omitted.
        if (!text.isNullOrEmpty()) {
            // The label uses textColorRes, which defaults to the title text colour on the white
            // pill.
            BaseText(
                modifier = Modifier.padding(start = dp(2f, adapter)),
                text = text, color = colorResource(textColorRes),
                fontSize = 12f)
        }
    }
}

/**
 * Draws the same pill as TitleMenu, stacked in a centred Box over a PulseIndicator when showPulse
 * is true and pulseIconRes is set. If either is missing, it renders like TitleMenu except that the
 * label width is capped.
 */
@Composable
private fun TitleMenuWithPulse(
    iconRes: Int,
    text: String? = "",
    textColorRes: Int = R.color.background_bg_text,
    bgColorRes: Int = R.color.white,
    onClick: () -> Unit,
    pulseIconRes: Int? = null,
    showPulse: Boolean = false
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Used as both the box size and the icon size of the pulse, slightly above the pill's fixed 24
    // scaled dp height.
    val iconSize = dp(25f, adapter)

    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // The pulse draws first, so it sits behind the pill in the centred Box.
        if (showPulse && pulseIconRes != null) {
            PulseIndicator(
                iconRes = pulseIconRes,
                size = iconSize,
                modifier = Modifier.size(iconSize)
            )
        }

        // Same chain as in TitleMenu; keep the two in step so the fault pill lines up with its
        // neighbours.
        val menuModifier = Modifier
            .height(dp(24f, adapter))
            .padding(horizontal = dp(5f, adapter), vertical = 0.dp)
            .background(
                color = colorResource(bgColorRes),
                shape = CircleShape
            )
            .padding(horizontal = dp(6f, adapter), vertical = dp(4f, adapter))

        Row(
            modifier = menuModifier.clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(dp(14f, adapter))
            )
            if (!text.isNullOrEmpty()) {
                // The label width is limited to 80 scaled dp so a long translation cannot widen
                // the fault pill without bound.
                BaseText(
                    modifier = Modifier
                        .padding(start = dp(2f, adapter))
                        .widthIn(min = dp(10f, adapter), max = dp(80f, adapter)),
                    text = text,
                    color = colorResource(textColorRes),
                    fontSize = 12f)
            }
        }
    }
}

/**
 * Draws the fault icon on a white circle with two red rings growing out of it. A frame loop
 * updates frameTimeNs, and each recomposition turns that time into two phases spaced a third of a
 * cycle apart.
 */
@Composable
private fun PulseIndicator(
    iconRes: Int,
    size: androidx.compose.ui.unit.Dp,
    modifier: Modifier = Modifier
) {
    // This holds a System.nanoTime() value, not milliseconds; pulsePhase converts the difference,
    // so both values must come from the same nanosecond clock.
    val startMs = remember { System.nanoTime() }
    // Seeding the frame time with the start time makes the first composition draw phase 0 (plus
    // offset) before any frame callback has arrived.
    var frameTimeNs by remember { mutableLongStateOf(startMs) }

    // Keyed on Unit, so the loop starts once per entry into composition and is cancelled when the
    // indicator leaves, for example when faultInfos becomes empty.
    LaunchedEffect(Unit) {
        // withFrameNanos suspends until the next frame, so the loop writes at most one timestamp
        // per frame and ends only when it is cancelled.
        while (true) {
            // Each frame writes a new timestamp, which recomposes this indicator every frame and
            // drives both rings.
            withFrameNanos { frameTimeNs = it }
        }
    }

    // With a 3600 ms cycle and a 1200 ms offset, the two rings stay one third of a cycle apart, so
    // a new ring starts while the older one is still fading.
    val duration = 3600L
    // Both phases share the same startMs, so the rings keep their fixed spacing however long the
    // indicator runs.
    val firstProgress = pulsePhase(startMs, duration, frameTimeNs, offsetMs = 0L)
    val secondProgress = pulsePhase(startMs, duration, frameTimeNs, offsetMs = 1200L)

    // The rings match this box's size and scale up from it, so a ring at phase 0 is exactly the
    // icon size.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // The rings are drawn before the white circle, so the circle covers them at small scales
        // and only the part beyond its edge shows.
        PulseRing(progress = firstProgress)
        PulseRing(progress = secondProgress)

        // The circle is opaque white, so a ring border shows only where its scale carries it
        // outside this circle.
        Box(
            modifier = Modifier
                .size(size)
                .background(color = Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon is drawn at the full size of the circle.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(size)
            )
        }
    }
}

// Fraction of the current pulse cycle, shifted by offsetMs
private fun pulsePhase(
    startMs: Long,
    duration: Long,
    nowNs: Long,
    offsetMs: Long
): Float {
    // startMs is in nanoseconds despite its name; only the difference is divided down to
    // milliseconds, so offsetMs is added after conversion. Example: 2.5 s after start with
    // offsetMs 1200 gives 2500 + 1200 = 3700 ms, and 3700 % 3600 = 100, a phase of about 0.028.
    val elapsedMs = (nowNs - startMs) / 1_000_000L + offsetMs
    // The result is always in [0, 1) because elapsed time only grows from startMs, so the modulo
    // never goes negative. At exactly 3600 ms the phase wraps from just under 1 back to 0.
    return (elapsedMs % duration).toFloat() / duration
}

/**
 * Needs BoxScope for matchParentSize, so it can only be placed directly inside a Box, such as the
 * one in PulseIndicator.
 */
@Composable
private fun BoxScope.PulseRing(progress: Float) {
    // Progress 0 gives scale 1.0 and progress 1 approaches 1.8, so each ring grows to about 1.8
    // times the icon size.
    val scale = 1f + (0.8f * progress)
    // Opacity falls as the ring grows, so a ring is nearly invisible when it wraps back to scale
    // 1, which hides the jump.
    val alpha = (1f - progress)
    // This stroke alpha multiplies with the layer alpha. For example, at progress 0.5 the layer
    // alpha is 0.5, so the ring shows at about 0.45.
    val strokeColor = Color.Red.copy(alpha = 0.9f)

    Box(
        modifier = Modifier
            .matchParentSize()
            .graphicsLayer {
                // Scaling in graphicsLayer changes only how the ring is drawn. Layout size stays
                // at matchParentSize, so the pulse can spill past the box without moving its
                // neighbours.
                scaleX = scale
                scaleY = scale
                // this.alpha is needed because the local val alpha would otherwise shadow the
                // layer property.
                this.alpha = alpha
            }
            .border(
                width = 1.5.dp,
                color = strokeColor,
                shape = CircleShape
            )
    )
}
