/*
 * Orders MutableState<DenominationBean> items by denomination, largest first.
 */
package com.ys.background.compose.paymode

import androidx.compose.runtime.MutableState

/**
 * 降序
 */
public class CoinTypeGridDialogDenominationDescending<T> : Comparator<T> {
	/**
	 * Passing o2 before o1 reverses compareValues, and any other element type fails the cast.
	 */
	override fun compare(o1:T, o2:T) =
			compareValues((o2 as MutableState<DenominationBean>).value.denomination, (o1 as MutableState<DenominationBean>).value.denomination)
}
