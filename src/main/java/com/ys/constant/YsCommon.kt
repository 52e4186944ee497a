/*
 * Option lists and slot-status mappings for the settings code. Fixed arrays hold numeric or symbol
 * choices as strings. The localized lists are getters that read resources through YsServiceManager
 * on each access, returning a fresh list in the current language. The getSlotStatus overloads
 * convert between status codes and those labels.
 */
package com.ys.constant

import com.ys.res.R
import com.ys.service.YsServiceManager

object YsCommon {
	val SLOT_MAX_COUNT = 199
	/**
	 * Currency signs and codes in a fixed order; "\$b" and "\$U" are escaped to "$b" and "$U", and
	 * "zł" and "₫" each occur twice.
	 */
	val LIST_PRICE_UNIT = arrayOf(
		"元", "¥", "$", "￡", "€", "원", "S$", "AED", "￥", "฿", "₭", "Rs.", "kr", "₱", "₩", "Bs", "₦", "N$", "R", "Rp"
		, "JOD", "ман", "RM", "₫", "A$", "PEN", "COP", "C$", "Kč", "QAR", "ARS", "CZK", "руб", "BDT", "ROL", "Taka"
		, "zł", "KWD", "XPF", "PHP", "Δρ.", "BHD", "VND", "MOP", "积分", "MNT", "SR", "Lek", "؋", "ƒ", "AZN", "p.", "BZ$"
		, "\$b", "KM", "P", "лв", "R$", "B$", "៛", "₡", "kn", "RD$", "£", "GEL", "¢", "Q", "L", "Ft", "₹", "﷼", "₪", "J$"
		, "Ls", "Lt", "ден", "MOP$", "₨", "₮", "MT", "B/.", "Gs", "S/.", "zł", "Z$", "lei", "RUB", "Дин.", "S", "CHF"
		, "NT$", "TT$", "TRL", "\$U", "₫", "mil", "₴", "XOF", "RON", "IQD", "R$", "₸", "₺", "INR", "EURO", "Ks", "EGP"
		, "LYD", "MVR", "دج", "د.ع", "XPF", "تومان", "SDG", "MAD", "אלמנט", "DHS", "UZS", "دينار"
	)
	/**
	 * Index 0 is the comma and index 1 the dot, matching LIST_DECIMAL_SEPARATOR_SHOW at the same
	 * index.
	 */
	val LIST_DECIMAL_SEPARATOR = arrayOf(",", ".")
	val LIST_EXPIRE_TIME = arrayOf(
		"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "24", "36", "48", "72"
	)
	/**
	 * Number of decimal places, lined up by index with LIST_PRICE_POINT_SHOW, so "2" pairs with
	 * "1.00".
	 */
	val LIST_PRICE_POINT = arrayOf("0", "1", "2", "3")
	/** LIST_PRICE_POINT shown as a sample price (the decimal count is read back from the sample). */
	val LIST_PRICE_POINT_SHOW = arrayOf("1", "1.0", "1.00", "1.000")
	/** LIST_DECIMAL_SEPARATOR shown as a sample price. */
	val LIST_DECIMAL_SEPARATOR_SHOW = arrayOf("1,00", "1.00")
	val LIST_SLOTNO_DIGIT = arrayOf("1", "2", "3")
	/**
	 * Declared var, unlike the small-cart list, so the array can be replaced.
	 */
	var LIST_SHOP_CAR_LIMIT = arrayOf("1", "2", "3")
	/** Cart sizes for the lifter's small cart (3 when unset). */
	val LIST_SHOP_CAR_LIMIT_SMALL = arrayOf("1", "2", "3")
	/** Seconds the pickup-port light flashes after a successful shipment; "0" turns it off. */
	val LIST_FLASHING_LIGHTS_TIME = arrayOf("0", "3", "5", "10", "15", "20", "30")
	var LIST_TEMP_HIGH_LOCK_THRESHOLD = arrayOf("2", "3", "4", "5", "6", "7", "8", "9")
	/**
	 * This list has 14 entries against 8 in LIST_TEMP_HIGH_LOCK_THRESHOLD, so an index picked in
	 * one list does not carry over to the other.
	 */
	var LIST_TEMP_HIGH_LOCK_THRESHOLD_F = arrayOf(
		"35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48"
	)
	var LIST_TEMP_HIGH_LOCK_TIME = arrayOf("5", "30", "60", "90", "120", "150", "180")
	/**
	 * USB input device types (YsDataManager.USBDeviceType): index 2 is the barcode scanner, whose
	 * keys are read as scanned codes; any other type is read as an external number keyboard.
	 */
	val LIST_USB_DEVICE_TYPE = arrayOf("无-None", "USB键盘-USB keyboard", "USB扫码枪-USB scanner")

	/**
	 * Labels in the order have, not, fault, disable; a position is not the status code (fault is
	 * at index 2 but is code 3, disable at 3 but is code 8), so map a label back with
	 * getSlotStatus(String).
	 */
	fun getSlotStatusList(): ArrayList<String> = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.slot_status_have),
		YsServiceManager.getInstance().getString(R.string.slot_status_not),
		YsServiceManager.getInstance().getString(R.string.slot_status_fault),
		YsServiceManager.getInstance().getString(R.string.slot_status_disable)
	)

	/**
	 * Maps a numeric status to its label: 0, 1, 2, 3, 8 and 255 have their own labels, and any
	 * other value, for example 5, gets the unknown label.
	 */
	fun getSlotStatus(slotStatus: Int): String {
		return when (slotStatus) {
			0 -> YsServiceManager.getInstance().getString(R.string.slot_status_have)
			1 -> YsServiceManager.getInstance().getString(R.string.slot_status_not)
			2 -> YsServiceManager.getInstance().getString(R.string.slot_status_expire)
			3 -> YsServiceManager.getInstance().getString(R.string.slot_status_fault)
			255 -> YsServiceManager.getInstance().getString(R.string.slot_status_not_exist)
			8 -> YsServiceManager.getInstance().getString(R.string.slot_status_disable)
			else -> YsServiceManager.getInstance().getString(R.string.slot_status_not_unknown)
		}
	}

	/**
	 * Reverse of getSlotStatus(Int), compared against the current resource strings; any other
	 * text, including the unknown label, gives -1, so getSlotStatus(getSlotStatus(5)) is -1.
	 */
	fun getSlotStatus(slot: String): Int {
		return when {
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_have) -> 0
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_not) -> 1
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_expire) -> 2
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_fault) -> 3
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_disable) -> 8
			slot == YsServiceManager.getInstance().getString(R.string.slot_status_not_exist) -> 255
			else -> -1
		}
	}

	/**
	 * Choices "2" to "8" followed by the localized no-lock label as the last entry.
	 */
	val shipFailLockList: ArrayList<String> get() = arrayListOf(
		"2", "3", "4",
		"5", "6", "7",
		"8", YsServiceManager.getInstance().getString(R.string.bg_lock_not)
	)

	val priceUnitPositionList: ArrayList<String> get() = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.bg_unit_position_last),
		YsServiceManager.getInstance().getString(R.string.bg_unit_position_first)
	)

	val tempModeList get() = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.celsius),
		YsServiceManager.getInstance().getString(R.string.fahrenheit_degree)
	)

	val goodsShipmentList get() = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.bg_replenish_sell_mode_order),
		YsServiceManager.getInstance().getString(R.string.bg_replenish_sell_mode_first),
		YsServiceManager.getInstance().getString(R.string.bg_replenish_sell_mode_select)
	)

	val compressorModeList get() = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.refrigeration),
		YsServiceManager.getInstance().getString(R.string.heating),
		YsServiceManager.getInstance().getString(R.string.temperature_normal)
	)

	val tempLockMode get() = arrayListOf(
		YsServiceManager.getInstance().getString(R.string.bg_temp_lock_machine),
		YsServiceManager.getInstance().getString(R.string.bg_temp_lock_slot)
	)
}
