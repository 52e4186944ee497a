/*
 * Shows a fault query screen backed by FaultQueryViewModel. On first composition it asks the model
 * to query faults, and it shows a loading dialog while the model's loading flag is set. It lists
 * the model's faultInfos and offers query and clear buttons that call back into the same model
 * with the current context. The log upload button sets a flag; on the next composition that flag
 * opens a date picker, and the chosen date goes with the context to FaultQueryLogUpload, launched
 * on the IO dispatcher. FaultInfoCard lays out one entry as title, content and time in a single
 * row.
 */
package com.ys.background.compose.faultdiagnos

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.common.ui.basicinfosetting.CommGradientButton
import com.ys.background.viewmodel.FaultQueryViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @describe：故障查询界面
 */

@Composable
fun FaultQuery(model: FaultQueryViewModel = FaultQueryViewModel.getInstance()) {
    // Set by the upload button and read and reset during composition below, so each tap opens at
    // most one picker.
    var isShowDateDialog by remember {
        mutableStateOf(false)
    }
    // A new Calendar is taken on every recomposition, so the picker preselects the date at the
    // moment the dialog is composed.
    val instance = Calendar.getInstance()
    val context = LocalContext.current
    // Keyed on Unit, so the initial query runs once when FaultQuery enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        model.queryDriveFault(context)
    }

    // The dialog appears and disappears with the model's loading state on each recomposition.
    if (model.isShowLoading().value) LoadingDialog(
        YsServiceManager.getInstance().getString(R.string.loading)
    )
    // The two padding calls stack, giving a 30dp inset on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(10.dp)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_driver_board_fault_query),
            fontSize = 30f,
            modifier = Modifier.padding(bottom = 20.dp),
            weight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        // With six or more entries the weight gives the list only the height left after the other
        // children are measured, so it scrolls and the buttons stay on screen. With five or fewer
        // entries the list takes its items' height.
        LazyColumn(
            contentPadding = PaddingValues(vertical = 8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (model.faultInfos.size > 5) Modifier.weight(1f)
                    else Modifier
                )
        ) {
            // The count and the item content both come from the same faultInfos list.
            items(model.faultInfos.size, itemContent = FaultQueryFaultCardItem(model.faultInfos))
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Re-runs the same query that the launched effect runs on entry.
            BaseText(
                modifier = Modifier
                    .width(150.dp)
                    .background(
                        colorResource(R.color.background_main_color),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable { model.queryDriveFault(context) }
                    .padding(vertical = 10.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.query),
                color = Color.White,
                fontSize = 30f
            )
            Spacer(modifier = Modifier.width(20.dp))
            // Clear button, drawn with a red horizontal gradient, which hands the context to the
            // model's cleanFault.
            BaseText(
                modifier = Modifier
                    .width(150.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                colorResource(R.color.background_red_start),
                                colorResource(R.color.background_red_end)
                            )
                        ),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable { model.cleanFault(context) }
                    .padding(vertical = 10.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.clear),
                color = Color.White,
                fontSize = 30f
            )
        }
        Spacer(modifier = Modifier.height(100.dp))
        CommGradientButton(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_log_uploads)
        ) {
            // Only raises the flag; the dialog itself is created during the next composition.
            isShowDateDialog = true
        }
        // Opens the platform date picker with the current date preselected, once per tap. The
        // chosen date is formatted in the callback.
        if (isShowDateDialog) {
            // Cleared before show() so that the recomposition caused by this write does not open a
            // second dialog.
            isShowDateDialog = false
            // The callback's month is zero-based, so month 2 and day 7 become "03" and "07",
            // giving year-03-07; values of 10 or more are used as they are.
            DatePickerDialog(
                context,
                { _, year, month, dayOfMonth ->
                    val date = "${year}-${
                        if (month + 1 < 10) "0${month + 1}" else "${month + 1}"
                    }-${if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"}"
                    YsLog.getInstance().e("aaa", "date = $date")
                    // A new scope is made for each selection and is not tied to composition, so
                    // the launched block keeps running after the screen leaves.
                    CoroutineScope(Dispatchers.IO).launch(block = FaultQueryLogUpload(context, date))
                },
                instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
}

/**
 * The first padding acts as an outer margin outside the grey background, and the last padding is
 * an inner inset. Title and time keep their natural width.
 */
@Composable
fun FaultInfoCard(title: String, content: String, time: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 10.dp, end = 10.dp, bottom = 16.dp)
            .background(
                Color(0xFFF6F6F6),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$title：",
            color = Color.Black,
            fontSize = 24.sp
        )
        // weight(1f) gives the content all width left between title and time, so long content
        // wraps instead of pushing the time out of the row.
        BaseText(
            modifier = Modifier
                .padding(end = 5.dp)
                .fillMaxWidth()
                .weight(1f),
            text = content,
            color = Color.Black,
            fontSize = 24f
        )
        Text(
            text = time,
            color = Color.Black,
            fontSize = 24.sp
        )
    }
}
