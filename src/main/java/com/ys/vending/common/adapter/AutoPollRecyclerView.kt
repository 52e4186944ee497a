/*
 * Turns a RecyclerView into a slowly self-scrolling list. start() waits five seconds, then an
 * inner Runnable moves the content 2 pixels every 20 ms and reverses direction at either end. The
 * task and the touch handler share the running and canRun flags: a press stops the loop, and
 * lifting the finger restarts it after the same five-second delay.
 */
package com.ys.vending.common.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {

    /**
     * Delay in milliseconds before scrolling begins, both on start() and after each touch is
     * released.
     */
    private val TIME_AUTO_POLL: Long = 5000
    private var scrollDown = true

    /**
     * running says a scroll loop is scheduled. canRun becomes true on the first start() and is
     * never cleared here, so releasing a touch resumes scrolling only on a list that was started.
     */
    private var running = false
    private var canRun = false

    var autoPollTask: AutoPollTask? = AutoPollTask(this)


    inner class AutoPollTask(reference: AutoPollRecyclerView) : Runnable {
        private val mReference: WeakReference<AutoPollRecyclerView> = WeakReference(reference)


        //通过 recyclerView.scrollBy(x, y) 的方式可以让列表自动滚动起来
        override fun run() {
            //利用弱引用特性，可以自动回收该 view
            val recyclerView = mReference.get()

            if (recyclerView!!.running && recyclerView.canRun) {
                if (scrollDown) {
                    recyclerView.scrollBy(2, 2)
                    // canScrollVertically(1) returning false means the bottom is reached, so the
                    // next tick scrolls back up.
                    if (!recyclerView.canScrollVertically(1)) {
                        scrollDown = false

                        if (recyclerView.layoutManager is GridLayoutManager) {
                            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager?
                            gridLayoutManager!!.onScrollStateChanged(SCROLL_STATE_IDLE)
                        }
                    }
                } else {
                    recyclerView.scrollBy(-2, -2)
                    if (!recyclerView.canScrollVertically(-1)) {
                        scrollDown = true


                        if (recyclerView.layoutManager is GridLayoutManager) {
                            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager?

                            gridLayoutManager!!.onScrollStateChanged(SCROLL_STATE_IDLE)
                        }


                    }
                }
                // Each tick reposts the task, and once either flag is false it stops rescheduling
                // itself.
                recyclerView.postDelayed(recyclerView.autoPollTask, 20)
            }
        }
    }

    fun start() {
        // Stopping first removes any pending task, so two loops never run at once and double the
        // scroll speed.
        if (running) {
            stop()
        }
        canRun = true
        running = true
        postDelayed(autoPollTask, TIME_AUTO_POLL)
    }

    private fun stop() {
        running = false
        removeCallbacks(autoPollTask)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN ->                 //点击的时候停止滚动
                if (running) stop()

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> if (canRun) {
                //离开的时候开启滚动
                start()
            }
        }
        // The event still goes to RecyclerView, so manual dragging keeps working.
        return super.onTouchEvent(e)
    }
}
