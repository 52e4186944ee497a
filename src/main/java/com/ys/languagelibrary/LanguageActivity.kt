/*
 * Shows a screen for managing the app's languages. onCreate starts the multi-language manager,
 * asks the shared view model to load language data, then composes a title bar, a tab row and one
 * of two content panes. Every composable reads the same view model: its cachedStringsMap supplies
 * the labels, and curSelectTabIndex picks both the highlighted tab and the visible pane. The menu,
 * tab and restart helpers get state objects from here rather than plain values.
 */
package com.ys.languagelibrary

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.languagelibrary.base.BaseModifier
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageBaseText
import com.ys.languagelibrary.screen.LanguageCustomComposable
import com.ys.languagelibrary.screen.LanguageManagerComposable
import com.ys.languagelibrary.screen.LanguageManagerViewModel

class LanguageActivity : ComponentActivity() {
    /**
     * Comes from the view model's instance property instead of a ViewModel provider, so this
     * activity and every composable it builds share one object.
     */
    val viewModel = LanguageManagerViewModel.instance
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager is started before getLanguageData is requested. The callback only logs the
        // code and message it receives, so whatever it reports, the screen still composes.
        YsMultiLangManager.instance.init(this) { code, msg -> Log.i("LanguageManagerViewModel", "多语言-------数据库初始化回调：$code $msg") }
        viewModel.getLanguageData()
        setContent {
            Column(
                modifier = Modifier.background(color = colorResource(R.color.white))
            ) {
                LanguageTitleBar(viewModel)

                TabComposable(viewModel)
                // Index 0 shows the manager pane and any other value shows the custom pane.
                // Because intValue is read inside setContent, changing it recomposes this Column
                // and swaps the pane.
                if (viewModel.curSelectTabIndex.intValue == 0) {
                    LanguageManagerComposable(viewModel)
                } else {
                    LanguageCustomComposable(viewModel)
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun LanguageTitleBar(viewModel: LanguageManagerViewModel) {
        // Collected language list state, passed as a State object to the menu helper in the app
        // bar actions.
        val language = viewModel.useLanguageList.collectAsStateWithLifecycle()
        val scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

        // A remembered Dp state that starts at zero and survives recomposition. It is shared only
        // with the menu helper.
        val toast = remember { mutableStateOf(0.dp) }
        // Kept as a State as well as delegated below, because the restart click helper takes the
        // State object itself rather than a snapshot of the map.
        val stringMapState = viewModel.cachedStringsMap.collectAsStateWithLifecycle()
        val stringMap by stringMapState

        // Each label looks up a key in the cached map and falls back to a hard-coded default when
        // the key is absent, for example while the map is still empty.
        CenterAlignedTopAppBar(
            title = {
                        Text(
                            text = stringMap.getOrDefault("bg_language_manager_title", "后台语言管理"),
                            modifier = Modifier.then(BaseModifier.textMarquee(0)),
                            fontSize = 40.sp,
                            maxLines = 1
                        )
            }, scrollBehavior = scrollBehavior,
            expandedHeight = 100.dp,
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = colorResource(R.color.transparent),
                titleContentColor = colorResource(R.color.background_text)
            ),
            navigationIcon = {
                IconButton(
                    onClick = {
                        finish()
                    }
                ) {
                    // fillMaxSize makes the revert icon fill the IconButton's bounds. The button
                    // finishes the activity.
                    Icon(
                        painterResource(id = android.R.drawable.ic_menu_revert),
                        contentDescription = null,
                        tint = colorResource(R.color.background_text),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            },
            actions = { LanguageActivityLanguageMenu(viewModel, toast, language)(this) })

        // Right-aligned row under the bar holding a hint and the restart button. It reads the same
        // stringMap, so both texts update when the map changes.
        Row(
            modifier = Modifier
                .padding(end = 10.dp, bottom = 10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringMap.getOrDefault("bg_language_manager_setting_tip", "(设置完成后重启生效)"),
                color = colorResource(R.color.background_text),
                fontSize = 24.sp,
                maxLines = 1
            )
            // Modifier order matters: background, then clickable, then padding, so the rounded
            // fill and the click area both include the padding. The click handler gets 1000, a
            // remembered Long state starting at 0, this activity and the string map state.
            LanguageBaseText(text = stringMap.getOrDefault("bg_language_manager_reboot", "重启"),
                    fSize = 24.sp,
                    txtColor = colorResource(R.color.white),
                    modifier = Modifier
                        .background(
                            color = colorResource(R.color.background_main_color),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clickable(
                            onClick = LanguageActivityRestartClick(
                                1000,
                                remember { mutableLongStateOf(0L) },
                                this@LanguageActivity,
                                stringMapState
                            )
                        )
                        .padding(horizontal = 20.dp, vertical = 10.dp))
        }

    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TabComposable(viewModel: LanguageManagerViewModel) {

        val stringMap = viewModel.cachedStringsMap.collectAsStateWithLifecycle()

        // The selected tab is read from the view model. The divider is replaced with an empty
        // lambda, and the indicator helper receives the tab position list.
        TabRow(
            viewModel.curSelectTabIndex.intValue,
            modifier = Modifier.wrapContentHeight(),
            indicator = { LanguageActivityTabIndicator(viewModel)(it) },
            containerColor = colorResource(R.color.transparent),
            contentColor = colorResource(R.color.background_main_color),
            divider = {},
            tabs = { LanguageActivityTabs(stringMap, viewModel)() })

    }

    /**
     * Only forwards to the superclass. Nothing set up in onCreate is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
