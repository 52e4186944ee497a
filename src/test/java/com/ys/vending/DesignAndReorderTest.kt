package com.ys.vending

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.compose.drag.ReorderableItem
import com.ys.compose.drag.detectReorderAfterLongPress
import com.ys.compose.drag.rememberReorderableLazyListState
import com.ys.compose.drag.reorderable
import com.ys.ui.DesignAdapter
import com.ys.ui.ProvideDesignAdapter
import com.ys.ui.ProvideReusableAdapter
import com.ys.ui.WithFontScale
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.ui.w
import com.ys.ui.h
import com.ys.ui.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The base widgets' rules as the screens use them, on a 1000 x 1600 dp screen: design sizes scaled by
 * DesignAdapter through the providers the screens wrap themselves in, and the drag-sort of a list (long press,
 * drag, release) as the slot and goods sort screens wire it (onMove moves the data, canDragOver gates, onDragEnd
 * saves the order).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1000dp-h1600dp-mdpi")
class DesignAndReorderTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun designSizesScaleToTheScreenAndTextTakesTheFontScale() {
        // Adapters are collected during composition and checked afterwards; getValue throws if a
        // provider level never composed.
        val seen = mutableMapOf<String, DesignAdapter>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ProvideDesignAdapter {
                seen["screen"] = DesignAdapter.localDesignAdapter.current
                WithFontScale(1.5f) {
                    seen["font"] = DesignAdapter.localDesignAdapter.current
                    // Without a size, ProvideReusableAdapter is expected to hand back the adapter
                    // already in scope.
                    ProvideReusableAdapter { seen["same"] = DesignAdapter.LocalDesignAdapter.current }
                    // An 800 x 1280 design on 1000 x 1600 dp gives 1.25 dp per design unit.
                    ProvideReusableAdapter(800f, 1280f) { seen["dialog"] = DesignAdapter.LocalDesignAdapter.current }
                }
            }
        }
        // Lets the first composition run so every entry of seen is filled.
        idle(100)
        val screen = seen.getValue("screen")
        // a 400 x 640 design on 1000 x 1600 dp: 2.5 dp per design unit
        assertEquals(25f, 10f.dp(screen).value, 0.01f)
        // With no font scale, sp scales like dp: 10 x 2.5 = 25.
        assertEquals(25f, 10.sp(screen).value, 0.01f)
        // 80% of the 400-unit design width is 320 units, and 320 x 2.5 = 800 dp.
        assertEquals("dialogs take 80% of the design width", 800f, screen.dialogWidth.value, 0.01f)
        val font = seen.getValue("font")
        assertEquals(25f, 10f.dp(font).value, 0.01f)
        // 10 x 2.5 x 1.5 = 37.5: the font scale multiplies text only, while dp stays at 25.
        assertEquals("text only takes the font scale", 37.5f, 10f.sp(font).value, 0.01f)
        assertSame("the same design size reuses the adapter", font, seen.getValue("same"))
        val dialog = seen.getValue("dialog")
        assertNotSame(font, dialog)
        // 10 x 1000 / 800 = 12.5.
        assertEquals(12.5f, 10f.dp(dialog).value, 0.01f)
        // 12.5 x 1.5 = 18.75: the adapter built for the new size still carries the 1.5 font scale.
        assertEquals("a new design size keeps the font scale", 18.75f, 10f.sp(dialog).value, 0.01f)
        // the pixel-design helpers: 1080 x 1920 px design on 1000 x 1600 dp
        assertEquals(500f, 540.w.value, 0.01f)
        // 540 x 1000/1080 = 500 on the line above; 960 x 1600/1920 = 800 here.
        assertEquals(800f, 960.h.value, 0.01f)
        // The ratios are 0.926 across and 0.833 down; r takes 0.833, so 108 x 0.833 = 90.
        assertEquals("keeps its shape: the smaller ratio", 90f, 108.r.value, 0.01f)
    }

    private fun touch(activity: ComponentActivity, action: Int, down: Long, y: Float) {
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): x = 50 lies inside the
        // full-width item.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 50f, y, 0)
        // straight to the list's ComposeView: y is then measured from the list's top, below any title bar
        activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0).dispatchTouchEvent(e)
        // The event goes back to the pool and must not be used after this.
        e.recycle()
    }

    /** Long-presses item 0 and drags it down by [dy] px, a frame every 20 px, then releases. */
    private fun longPressAndDrag(activity: ComponentActivity, dy: Int) {
        // The DOWN, MOVE and UP events all share this down time, so they read as one gesture.
        val down = SystemClock.uptimeMillis()
        // On mdpi 1 px = 1 dp, so y = 50 is the middle of item 0, which is 100 dp high.
        touch(activity, MotionEvent.ACTION_DOWN, down, 50f)
        // The press is held for 700 ms of wall time while the looper clock moves too, so the long
        // press fires before any move.
        val end = System.currentTimeMillis() + 700
        while (System.currentTimeMillis() < end) { idle(50); Thread.sleep(20) }
        // For dy = 200 this sends ten moves, y = 70..250, with a frame after each, so crossings
        // are checked step by step.
        for (y in 20..dy step 20) { touch(activity, MotionEvent.ACTION_MOVE, down, 50f + y); idle(20) }
        touch(activity, MotionEvent.ACTION_UP, down, 50f + dy)
        // Lets the release finish the drag so onDragEnd runs before the asserts.
        idle(50)
    }

    @Test
    fun longPressAndDragMovesTheItemAndReportsWhereItEnded() {
        // A state list, so each move recomposes the LazyColumn.
        val items = mutableStateListOf("A", "B", "C", "D", "E")
        val ends = mutableListOf<Pair<Int, Int>>()
        // canDragOver reads this at each check, so flipping it later takes effect without
        // recomposing.
        var sortAllowed = true
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val state = rememberReorderableLazyListState(
                onMove = { from, to -> items.add(to.index, items.removeAt(from.index)) },
                canDragOver = { _, _ -> sortAllowed },
                onDragEnd = { from, to -> ends += from to to })
            LazyColumn(Modifier.reorderable(state), state = state.listState) {
                items(items.size) { index ->
                    ReorderableItem(state, key = null, index = index) {
                        // The 100 dp item carries detectReorderAfterLongPress itself, so the whole
                        // row works as the drag handle.
                        Text(items[index], fontSize = 20.sp,
                            modifier = Modifier.fillMaxWidth().height(100.dp).detectReorderAfterLongPress(state))
                    }
                }
            }
        }
        idle(100)
        // item A's middle crosses B and then C: A lands third
        longPressAndDrag(activity, 200)
        // A ends at y = 250, inside the third 100 dp row.
        assertEquals(listOf("B", "C", "A", "D", "E"), items.toList())
        // onDragEnd reports one pair for the whole drag: start index 0, end index 2.
        assertEquals(listOf(0 to 2), ends)

        // while sorting is not allowed (machine online) nothing moves; the release still reports
        sortAllowed = false
        // This drags whatever now sits at index 0, which is B.
        longPressAndDrag(activity, 200)
        assertEquals(listOf("B", "C", "A", "D", "E"), items.toList())
        // Nothing moved, so the end index equals the start index.
        assertEquals(0 to 0, ends.last())
    }
}
