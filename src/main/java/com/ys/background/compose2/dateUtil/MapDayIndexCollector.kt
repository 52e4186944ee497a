package com.ys.background.compose2.dateUtil

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

// Maps a day value to its position in the current day list.
class MapDayIndexCollector(private val collector: FlowCollector<Int>, private val dayList: State<List<String>>) :
    FlowCollector<Int> {
    /**
     * Matches by exact string, so 5 finds "5" but not "05"; an absent day yields -1.
     */
    override suspend fun emit(value: Int) =
        collector.emit(value = dayList.value.indexOf(element = value.toString()))
}
