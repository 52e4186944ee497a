/*
 * Supplies the English and Chinese display text for the replenishment screens in five tables:
 * inventory, slot settings, goods management, slot testing and shopping settings. Each table is a
 * private key-to-text map. A public list converts that map through toLanguageDataList on first
 * read and caches the result. A pair of factory functions then wraps each list in a
 * LanguageGroupDataBean with a group id and a title. Outside code reaches the text only through
 * those ten lists and ten functions, and nothing here is reassigned after initialization.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * 新增语言包（上货）
 */

// ==================== 上货库存设置 ====================
private val REPLENISH_INVENTORY_EN_MAP = mapOf(
    "bg_replenish_inventory_select_all" to "Select All",
    "bg_replenish_inventory_cancel" to "Cancel",
    "bg_replenish_inventory_confirm" to "Confirm",
    "bg_replenish_inventory_custom" to "Custom",
    "bg_replenish_inventory_stock_change" to "Modify Inventory",
    "bg_replenish_inventory_change" to "Modify",
    "bg_replenish_inventory_batch_change" to "Batch Modify",
    "bg_replenish_inventory_fill_floor" to "Fill Entire Shelf",
    "bg_replenish_inventory_fill_all" to "Fill",
    "bg_replenish_inventory_tip_selected_stock" to "Please select lanes to modify inventory first",
    "bg_replenish_inventory_tip_fill_all" to "Confirm to fill entire machine?",
    "bg_replenish_inventory_tip_fill_floor" to "Confirm to fill entire shelf?",
    "bg_replenish_inventory_please_on_the_mobile_phone" to "The system is in online mode. Please operate on the mobile phone [YS Merchant Management Platform]",
)

/**
 * Chinese counterpart of the inventory table above, with one entry for each English key. A lookup
 * only finds a translation when the key string is spelled exactly the same in both maps, so rename
 * a key in both places at once. The English map and this one list their keys in the same order.
 * mapOf keeps insertion order, so iterating either map yields the pairs in the order written here.
 * The blank line before the closing parenthesis and the trailing comma after the last pair are
 * both legal Kotlin and add no entry.
 */
private val REPLENISH_INVENTORY_ZH_MAP = mapOf(
    "bg_replenish_inventory_select_all" to "全选",
    "bg_replenish_inventory_cancel" to "取消",
    "bg_replenish_inventory_confirm" to "确认",
    "bg_replenish_inventory_custom" to "自定义",
    "bg_replenish_inventory_stock_change" to "库存修改",
    "bg_replenish_inventory_change" to "修改",
    "bg_replenish_inventory_batch_change" to "批量修改",
    "bg_replenish_inventory_fill_floor" to "整层补满",
    "bg_replenish_inventory_fill_all" to "整机补满",
    "bg_replenish_inventory_tip_selected_stock" to "请先选择要修改库存的货道",
    "bg_replenish_inventory_tip_fill_all" to "是否确认整机补满？",
    "bg_replenish_inventory_tip_fill_floor" to "是否确认整层补满？",
    "bg_replenish_inventory_please_on_the_mobile_phone" to "系统为在线模式，请在【YsVending】上操作",

)

// ==================== 上货货道设置 ====================
private val REPLENISH_SLOT_EN_MAP = mapOf(
    "bg_replenish_slot_back" to "Back",
    "bg_replenish_slot_select_all" to "Select All",
    "bg_replenish_slot_cancel" to "Cancel",
    "bg_replenish_slot_confirm" to "Confirm",
    "bg_replenish_slot_clear" to "Clear",
    "bg_replenish_slot_batch_change" to "Batch Edit",
    "bg_replenish_slot_tip_selected" to "Please select slots to edit first",
    "bg_replenish_slot_capacity" to "Slot Capacity",
    "bg_replenish_slot_expire_time" to "Expiration Time",
    "bg_replenish_slot_warrn_expire" to "Set Expiration Warning",
    "bg_replenish_slot_expire_switch" to "Expiration Warning Switch",
    "bg_replenish_slot_expire_time_near" to "Near Expiration Time (H)",
    "bg_replenish_slot_fill_floor" to "Edit Entire Shelf",
    "bg_replenish_slot_expire_tip" to "Expires Soon",
    "bg_replenish_slot_expire_forbid" to "Expired - Sales Prohibited",
    "bg_replenish_week_monday" to "Monday",
    "bg_replenish_week_tuesday" to "Tuesday",
    "bg_replenish_week_wednesday" to "Wednesday",
    "bg_replenish_week_thursday" to "Thursday",
    "bg_replenish_week_friday" to "Friday",
    "bg_replenish_week_saturday" to "Saturday",
    "bg_replenish_week_sunday" to "Sunday",
    "bg_replenish_slot_temp_slot_lock" to "Lock Slot When Over Temperature",
    "bg_replenish_slot_select_date" to "Please select date",
    "bg_replenish_slot_please_on_the_mobile_phone" to "The system is in online mode. Please operate on the mobile phone [YS Merchant Management Platform]",
    "bg_replenish_slot_stock" to "Stock",
    "bg_replenish_slot_modify" to "Modify",
    "bg_replenish_slot_no" to "Slot Number",
    "bg_replenish_slot_modify_goods" to "Replace Goods",
    "bg_replenish_slot_title_show_slotno" to "Slot Number Display",
    "bg_replenish_slot_title_show_goods" to "Goods Display",
    "bg_replenish_slot_title_expire" to "Expiration Alert",
    "bg_replenish_slot_expire_before" to "Before Expiration",
    "bg_replenish_slot_expire_unit_hour" to "hour",
    "bg_replenish_slot_expire_unit_day" to "day",
    "bg_replenish_slot_year" to "year",
    "bg_replenish_slot_month" to "month",
    "bg_replenish_slot_please_input" to "Please Input",
    "bg_replenish_please_input_goods_name" to "Please input goods name",
    "bg_replenish_slot_all" to "All",
    "bg_replenish_slot_expire" to "Alert",
    "bg_replenish_slot_click_goods_change" to "Click on the slot to modify",
    "bg_replenish_slot_shop_show_goods" to "Display by goods on shopping page",
    "bg_replenish_slot_shop_switch_tip" to "When enabled, the goods on the shopping page will be displayed in the order of \"Goods Display\"; when disabled, they will be displayed in the order of \"Slot Number Display\"",
    "bg_replenish_slot_page_tip" to "This page is only for adjusting the display order of goods. To change the goods in the slot, please switch to \"Slot Number Display\"",
    "bg_replenish_slot_drag_tip" to "You can long-press the goods and drag to adjust the order",
    "bg_replenish_slot_list_null_tip" to "The current goods list is empty",
    "bg_replenish_slot_stock_capacity_tip" to "The stock quantity cannot be greater than the capacity quantity",
    "bg_replenish_slot_add_goods" to "Add Goods",
    "bg_replenish_slot_sell_mode_order" to "Ship goods in the order of aisle number",
    "bg_replenish_slot_sell_mode_first" to "Shipment according to the single cargo slot",
    "bg_replenish_slo_snack" to "Snack",
    "bg_replenish_slo_drink" to "Drink",
    "bg_replenish_slo_other" to "Other",
    "bg_replenish_slot_vending_machine" to "Beverage",
    "bg_replenish_slot_capacity" to "Capacity",
    "bg_replenish_slot_stockrate" to "Stockout rate",
    "bg_replenish_slot_navigation_shop" to "Hierarchical Navigation",
)

/**
 * Chinese slot-settings table, the source of REPLENISH_SLOT_ZH_LIST. If a key is written twice in
 * one mapOf call, the map keeps only the later value, stored at the position where the key first
 * appeared; the entry count is therefore the number of distinct keys, not the number of lines.
 * Several keys here, such as the weekday names and the bg_replenish_slo_ and
 * bg_replenish_please_input_ entries, do not start with bg_replenish_slot, yet they belong to the
 * slot group simply because they sit in this map. The full-width quotation marks in the tip texts
 * need no escaping, unlike the ASCII quotes in the English map.
 */
private val REPLENISH_SLOT_ZH_MAP = mapOf(
    "bg_replenish_slot_back" to "返回",
    "bg_replenish_slot_select_all" to "全选",
    "bg_replenish_slot_cancel" to "取消",
    "bg_replenish_slot_confirm" to "确认",
    "bg_replenish_slot_clear" to "清除",
    "bg_replenish_slot_batch_change" to "批量修改",
    "bg_replenish_slot_tip_selected" to "请先选择要修改的货道",
    "bg_replenish_slot_capacity" to "货道容量",
    "bg_replenish_slot_config" to "货道额外配置",
    "bg_replenish_slot_expire_time" to "过期时间",
    "bg_replenish_slot_warrn_expire" to "设置过期预警",
    "bg_replenish_slot_expire_switch" to "设置过期预警开关",
    "bg_replenish_slot_expire_time_near" to "临近过期时间（H）",
    "bg_replenish_slot_fill_floor" to "整层修改",
    "bg_replenish_slot_expire_tip" to "即将过期",
    "bg_replenish_slot_expire_forbid" to "过期禁售",
    "bg_replenish_week_monday" to "周一",
    "bg_replenish_week_tuesday" to "周二",
    "bg_replenish_week_wednesday" to "周三",
    "bg_replenish_week_thursday" to "周四",
    "bg_replenish_week_friday" to "周五",
    "bg_replenish_week_saturday" to "周六",
    "bg_replenish_week_sunday" to "周日",
    "bg_replenish_slot_temp_slot_lock" to "超温锁货道",
    "bg_replenish_slot_select_date" to "请选择日期",
    "bg_replenish_slot_please_on_the_mobile_phone" to "系统为在线模式，请在【YsVending】上操作",
    "bg_replenish_slot_stock" to "库存",
    "bg_replenish_slot_modify" to "修改",
    "bg_replenish_slot_no" to "货道号",
    "bg_replenish_slot_modify_goods" to "更换商品",
    "bg_replenish_slot_title_show_slotno" to "货道号展示",
    "bg_replenish_slot_title_show_goods" to "商品展示",
    "bg_replenish_slot_title_expire" to "过期预警",
    "bg_replenish_slot_expire_before" to "过期前",
    "bg_replenish_slot_expire_unit_hour" to "小时",
    "bg_replenish_slot_expire_unit_day" to "天",
    "bg_replenish_slot_year" to "年",
    "bg_replenish_slot_month" to "月",
    "bg_replenish_slot_please_input" to "请输入",
    "bg_replenish_please_input_goods_name" to "请输入商品名称",
    "bg_replenish_slot_all" to "全部",
    "bg_replenish_slot_expire" to "预警",
    "bg_replenish_slot_click_goods_change" to "点击商品进行修改",
    "bg_replenish_slot_shop_show_goods" to "购物页按商品展示",
    "bg_replenish_slot_shop_switch_tip" to "开启后，购物页面的商品展示按“商品展示”顺序展示，未开启则按“货道号展示”顺序展示",
    "bg_replenish_slot_page_tip" to "此页面仅做商品调整展示顺序调整，如需更改货道商品，请切换至“货道号展示”",
    "bg_replenish_slot_drag_tip" to "可长按商品拖拽调整顺序",
    "bg_replenish_slot_list_null_tip" to "当前商品列表为空",
    "bg_replenish_slot_stock_capacity_tip" to "库存数量不能大于容量数量",
    "bg_replenish_slot_add_goods" to "新增商品",
    "bg_replenish_slot_sell_mode_order" to "按货道号顺序出货",
    "bg_replenish_slot_sell_mode_first" to "按单货道出货",
    "bg_replenish_slo_snack" to "零食",
    "bg_replenish_slo_drink" to "饮料",
    "bg_replenish_slo_other" to "其他",
    "bg_replenish_slot_vending_machine" to "饮料",
    "bg_replenish_slot_capacity" to "容量",
    "bg_replenish_slot_stockrate" to "缺货率",
    "bg_replenish_slot_navigation_shop" to "分层导航",
)

// ==================== 上货商品管理 ====================
private val REPLENISH_GOODS_EN_MAP = mapOf(
    "bg_replenish_goods_loading" to "Loading...",
    "bg_replenish_goods_please_on_the_mobile_phone" to "The system is in online mode. Please operate on the mobile phone [YS Merchant Management Platform]",
    "bg_replenish_goods_product_name_or_code" to "Product code or code",
    "bg_replenish_goods_product_classification" to "Classification",
    "bg_replenish_goods_cancel" to "Cancel",
    "bg_replenish_goods_confirm" to "Confirm",
    "bg_replenish_goods_classification_name" to "Classification Name",
    "bg_replenish_goods_category_name_exists_or_cannot_empty" to "The category name already exists or the category name cannot be empty",
    "bg_replenish_goods_complete" to "Complete",
    "bg_replenish_goods_add" to "Add",
    "bg_replenish_goods_sift" to "Sift",
    "bg_replenish_goods_reset" to "Reset",
    "bg_replenish_goods_all" to "all",
    "bg_replenish_goods_on_shelves" to "On Shelf",
    "bg_replenish_goods_off_shelves" to "Off Shelf",
    "bg_replenish_goods_product_status" to "Product status",
    "bg_replenish_goods_product_type" to "Types of goods",
    "bg_replenish_goods_tip_only_removed_products" to "Tip: Only remove removed products",
    "bg_replenish_goods_tip" to "Tip",
    "bg_replenish_goods_takedown_tip" to "Are you sure you want to delist this product?",
    "bg_replenish_goods_takedown_rest_tip" to "This product is currently being sold on the slot. After it is removed, the slot will revert to the default product with a stock of 0. Are you sure you want to remove it?",
    "bg_replenish_goods_select_all" to "Select all",
    "bg_replenish_goods_delete" to "Delete",
    "bg_replenish_goods_warm_reminder" to "Warm Reminder",
    "bg_replenish_goods_confirm_dele_product" to "Confirm the deletion of the product?",
    "bg_replenish_goods_every_day" to "Every day",
    "bg_replenish_goods_every_weekly" to "weekly",
    "bg_replenish_goods_product_name" to "Name",
    "bg_replenish_goods_please_enter" to "Please enter",
    "bg_replenish_goods_price" to "Price",
    "bg_replenish_goods_product_barcode" to "Code",
    "bg_replenish_goods_more_information" to "More information",
    "bg_replenish_goods_product_details" to "Product details",
    "bg_replenish_goods_enter_product_details" to "Please enter the product details",
    "bg_replenish_goods_required_fields" to "The product name, price, code, and classification cannot be empty",
    "bg_replenish_goods_duplicate_barcode" to "The barcode of this product already exists, please replace it",
    "bg_replenish_goods_start_time" to "Start Time",
    "bg_replenish_goods_end_time" to "End Time",
    "bg_replenish_goods_add_product" to "Add Commodity",
    "bg_replenish_goods_product_image" to "Image",
    "bg_replenish_goods_image_drag_tip" to "Long press on the image to drag and drop to adjust the order",
    "bg_replenish_goods_main_image_desc" to "The main image will be used to display the products on the shopping interface",
    "bg_replenish_goods_keep_one_image" to "Keep at least one master image",
    "bg_replenish_goods_add_image" to "Add Image",
    "bg_replenish_goods_main_image" to "Main Image",
    "bg_replenish_goods_edit_product" to "Edit the product",
    "bg_replenish_goods_encode" to "encode",
    "bg_replenish_goods_export_details" to "Import Instructions",
    "bg_replenish_goods_export_template" to "The import of product information must be strictly filled in accordance with the specified file template",
    "bg_replenish_goods_download_udisk" to "Download template",
    "bg_replenish_goods_know" to "I know",
    "bg_replenish_goods_downloadto" to "download to:",
    "bg_replenish_goods_local" to "local",
    "bg_replenish_goods_downloading" to "Downloading...",
    "bg_replenish_goods_download_success" to "Download Success",
    "bg_replenish_goods_download_fail" to "Download Failed",
    "bg_replenish_goods_no_usb_detected" to "USB drive not detected",
    "bg_replenish_goods_import_file_not_found" to "Import file does not exist",
    "bg_replenish_goods_import_format_error" to "Import product format error",
    "bg_replenish_goods_export_failed" to "Export failed",
    "bg_replenish_goods_import_success" to "Import successful",
    "bg_replenish_goods_export_data_empty" to "The exported product data is empty",
    "bg_replenish_goods_export_success" to "Export success",
    "bg_replenish_goods_import_fail" to "Import failed",
    "bg_replenish_goods_image_empty" to "No image data",
    "bg_replenish_goods_category_snack" to "Snacks",
    "bg_replenish_goods_category_drink" to "Drinks",
    "bg_replenish_goods_category_other" to "Other",
    "bg_replenish_goods_confirm_deletion_category" to "After deleting the category, the products under this category will be moved to other categories?",
    "bg_replenish_goods_empty_tip" to "Oops.There are no commoditys",
    "bg_replenish_goods_add_tip" to "Add Commdoity",
    "bg_replenish_goods_title_id" to "Product ID",
    "bg_replenish_goods_title_name" to "Product Name",
    "bg_replenish_goods_title_code" to "Product Code",
    "bg_replenish_goods_title_price" to "Price",
    "bg_replenish_goods_title_category" to "Product Category",
    "bg_replenish_goods_title_description" to "Product Description",
    "bg_replenish_goods_title_image_list" to "Image List",
    "bg_replenish_goods_title_is_on_shelf" to "On Shelf",
    "bg_replenish_goods_details_name" to "Required! Please enter the product name. Example: Coca-Cola",
    "bg_replenish_goods_details_code" to "Required! Please use letters or numbers. Each product code must be unique. Example: 69030001",
    "bg_replenish_goods_details_price" to "Required! Please enter the product price. Example: 1.0",
    "bg_replenish_goods_details_category" to "Please enter the product category: e.g., Cookies",
    "bg_replenish_goods_details_description" to "Please enter the detailed product description (e. g., features, usage)",
    "bg_replenish_goods_details_image_list" to "Under the \"ImageGoods\" folder in the image list, there can be a maximum of three images. For example：[\"drink15.png\",\"drink16.png\",\"drink17.png\"]",
    "bg_replenish_goods_details_is_on_shelf" to "On Shelf: true/false",
    "bg_replenish_goods_template_name" to "Coca-Cola",
    "bg_replenish_goods_template_category" to "drink",
    "bg_replenish_goods_template_description" to "This is a bottle of beverage",
    "bg_replenish_goods_export_title" to "Export Product Information",
    "bg_replenish_goods_export_path" to "Export Path",
    "bg_replenish_goods_export_local" to "Local",
    "bg_replenish_goods_export" to "Export",
)

/**
 * Chinese goods-management table, which also holds the text for the import template. The eight
 * title_ keys give the column headings. The details_ keys give the help line for each column, with
 * sample values such as a unique code, a price written as 1.0, and on-shelf as true/false. The
 * template_ keys give the sample product row. The image-list help shows a bracketed list of up to
 * three quoted file names; in Kotlin source those inner quotes must stay escaped as
 * backslash-quote. The category texts for snack, drink and other here are separate keys from the
 * bg_replenish_slo_ ones in the slot table, so changing one does not change the other.
 */
private val REPLENISH_GOODS_ZH_MAP = mapOf(
    "bg_replenish_goods_loading" to "正在加载中...",
    "bg_replenish_goods_please_on_the_mobile_phone" to "系统为在线模式，请在【YsVending】上操作",
    "bg_replenish_goods_product_name_or_code" to "商品名称或编码",
    "bg_replenish_goods_product_classification" to "商品分类",
    "bg_replenish_goods_cancel" to "取消",
    "bg_replenish_goods_confirm" to "确认",
    "bg_replenish_goods_classification_name" to "分类名称",
    "bg_replenish_goods_category_name_exists_or_cannot_empty" to "分类名称已存在或分类名称不能为空",
    "bg_replenish_goods_complete" to "完成",
    "bg_replenish_goods_add" to "新增",
    "bg_replenish_goods_sift" to "筛选",
    "bg_replenish_goods_reset" to "重置",
    "bg_replenish_goods_all" to "全部",
    "bg_replenish_goods_on_shelves" to "已上架",
    "bg_replenish_goods_off_shelves" to "已下架",
    "bg_replenish_goods_product_status" to "商品状态",
    "bg_replenish_goods_product_type" to "商品种类",
    "bg_replenish_goods_tip_only_removed_products" to "提示：仅删除已下架商品",
    "bg_replenish_goods_tip" to "提示",
    "bg_replenish_goods_takedown_tip" to "确认要下架该商品?",
    "bg_replenish_goods_takedown_rest_tip" to "该商品正在货道上售卖，下架后该货道将会恢复为默认商品且库存为0。是否确认要下架?",
    "bg_replenish_goods_select_all" to "全选",
    "bg_replenish_goods_delete" to "删除",
    "bg_replenish_goods_warm_reminder" to "温馨提示",
    "bg_replenish_goods_confirm_dele_product" to "确认删除商品?",
    "bg_replenish_goods_every_day" to "每天",
    "bg_replenish_goods_every_weekly" to "每周",
    "bg_replenish_goods_product_name" to "商品名称",
    "bg_replenish_goods_please_enter" to "请输入",
    "bg_replenish_goods_price" to "价格",
    "bg_replenish_goods_product_barcode" to "商品条码",
    "bg_replenish_goods_more_information" to "更多信息",
    "bg_replenish_goods_product_details" to "商品详情",
    "bg_replenish_goods_enter_product_details" to "请输入商品详情",
    "bg_replenish_goods_required_fields" to "商品名称、价格、编码、分类不能为空",
    "bg_replenish_goods_duplicate_barcode" to "该商品条码已存在，请更换条码",
    "bg_replenish_goods_start_time" to "开始时间",
    "bg_replenish_goods_end_time" to "结束时间",
    "bg_replenish_goods_add_product" to "新增商品",
    "bg_replenish_goods_product_image" to "商品图片",
    "bg_replenish_goods_image_drag_tip" to "长按图片可拖拽调整顺序",
    "bg_replenish_goods_main_image_desc" to "主图将用于购物界面商品展示",
    "bg_replenish_goods_keep_one_image" to "至少保持一张主图",
    "bg_replenish_goods_add_image" to "添加图片",
    "bg_replenish_goods_main_image" to "主图",
    "bg_replenish_goods_edit_product" to "编辑商品",
    "bg_replenish_goods_encode" to "编码",
    "bg_replenish_goods_export_details" to "导入说明",
    "bg_replenish_goods_export_template" to "导入商品信息需要严格按照指定的文件模板填写",
    "bg_replenish_goods_download_udisk" to "下载模板",
    "bg_replenish_goods_know" to "我知道了",
    "bg_replenish_goods_downloadto" to "下载到：",
    "bg_replenish_goods_local" to "本地",
    "bg_replenish_goods_downloading" to "下载中...",
    "bg_replenish_goods_download_success" to "下载成功",
    "bg_replenish_goods_download_fail" to "下载失败",
    "bg_replenish_goods_no_usb_detected" to "未检测到U盘",
    "bg_replenish_goods_import_file_not_found" to "导入文件不存在",
    "bg_replenish_goods_import_format_error" to "导入商品格式异常",
    "bg_replenish_goods_export_failed" to "导出失败",
    "bg_replenish_goods_import_success" to "导入成功",
    "bg_replenish_goods_export_data_empty" to "导出商品数据为空",
    "bg_replenish_goods_export_success" to "导出成功",
    "bg_replenish_goods_import_fail" to "导入失败",
    "bg_replenish_goods_image_empty" to "没有图片数据",
    "bg_replenish_goods_category_snack" to "零食",
    "bg_replenish_goods_category_drink" to "饮料",
    "bg_replenish_goods_category_other" to "其他",
    "bg_replenish_goods_confirm_deletion_category" to "删除该分类后,此分类下的商品将会移动至其他分类下,是否确认删除?",
    "bg_replenish_goods_empty_tip" to "商品库空空如也",
    "bg_replenish_goods_add_tip" to "点此新增商品吧~",
    "bg_replenish_goods_title_id" to "商品ID",
    "bg_replenish_goods_title_name" to "商品名称",
    "bg_replenish_goods_title_code" to "商品编码",
    "bg_replenish_goods_title_price" to "价格",
    "bg_replenish_goods_title_category" to "商品种类",
    "bg_replenish_goods_title_description" to "商品说明",
    "bg_replenish_goods_title_image_list" to "商品图片列表",
    "bg_replenish_goods_title_is_on_shelf" to "是否上架",
    "bg_replenish_goods_details_name" to "必填项！请填写商品名称。例：可口可乐",
    "bg_replenish_goods_details_code" to "必填项！请字母或数字。每个商品的商品编码必须唯一。示例：69030001",
    "bg_replenish_goods_details_price" to "必填项！请填写商品价格。例：1.0",
    "bg_replenish_goods_details_category" to "请填写商品种类：饼干",
    "bg_replenish_goods_details_description" to "请填写商品详细说明（如特性、用途等）",
    "bg_replenish_goods_details_image_list" to "图片列表“Goods”文件夹下,最多三张。例如：[\"drink15.png\",\"drink16.png\",\"drink17.png\"]",
    "bg_replenish_goods_details_is_on_shelf" to "是否上架：true/false",
    "bg_replenish_goods_template_name" to "可口可乐",
    "bg_replenish_goods_template_category" to "饮料",
    "bg_replenish_goods_template_description" to "这是一瓶饮料",
    "bg_replenish_goods_export_title" to "导出商品信息",
    "bg_replenish_goods_export_path" to "导出路径",
    "bg_replenish_goods_export_local" to "本地",
    "bg_replenish_goods_export" to "导出",
)

// ==================== 上货货道测试 ====================
private val REPLENISH_TEST_EN_MAP = mapOf(
    "bg_replenish_test_cancel" to "Cancel",
    "bg_replenish_test_confirm" to "Confirm",
    "bg_replenish_test" to "test",
    "bg_replenish_test_fill" to "Test All Slots",
    "bg_replenish_test_fill_floor" to "Full Shelf Test",
    "bg_replenish_test_batch" to "Mutiple Test",
    "bg_replenish_test_count" to "Test Count",
    "bg_replenish_test_fault" to "Fault",
    "bg_replenish_test_tip_selected" to "Please select slots to test first",
    "bg_replenish_test_shipment_single" to "Confirm to perform single slot shipment test?",
    "bg_replenish_test_shipment_ing" to "Slot shipment testing in progress...",
    "bg_replenish_test_shipment_success" to "Shipment test successful",
    "bg_replenish_test_shipment_fail" to "Shipment test failed",
    "bg_replenish_test_take_tip" to "Please take the goods from the pickup slot first",
)

/**
 * Chinese slot-test table, the smallest group, with fourteen entries that pair one to one with the
 * English test map above. The key bg_replenish_test is the exact string that replenishTestEn and
 * replenishTestZh pass as the group id. It is stored independently here as an ordinary entry whose
 * text is the word for test, so editing the group id leaves this key untouched, and editing this
 * key leaves the group id untouched.
 */
private val REPLENISH_TEST_ZH_MAP = mapOf(
    "bg_replenish_test_cancel" to "取消",
    "bg_replenish_test_confirm" to "确认",
    "bg_replenish_test" to "测试",
    "bg_replenish_test_fill" to "整机测试",
    "bg_replenish_test_fill_floor" to "整层测试",
    "bg_replenish_test_batch" to "批量测试",
    "bg_replenish_test_count" to "测试次数",
    "bg_replenish_test_fault" to "故障",
    "bg_replenish_test_tip_selected" to "请先选择要测试的货道",
    "bg_replenish_test_shipment_single" to "是否确认进行出货测试",
    "bg_replenish_test_shipment_ing" to "货道测试出货中...",
    "bg_replenish_test_shipment_success" to "测试出货成功",
    "bg_replenish_test_shipment_fail" to "测试出货失败",
    "bg_replenish_test_take_tip" to "请先将取货口中商品取走",
)

// ==================== 购物设置 ====================
private val SHOP_SETTING_EN_MAP = mapOf(
    "bg_replenish_shop_loading" to "Loading...",
    "bg_replenish_shop_save" to "Save",
    "bg_replenish_shop_back" to "Back",
    "bg_replenish_shop_confirm" to "Confirm",
    "bg_replenish_shop_close" to "Close",
    "bg_replenish_shop_know" to "I see",
    "bg_replenish_shop_tip" to "prompt",
    "bg_replenish_shop_price_change_tip" to "Please proceed to 【Product Management】 to reset the product price",
    "bg_replenish_country" to "Country/Region",
    "bg_replenish_symbol" to "Symbol",
    "bg_replenish_shop_save_success" to "save success",
    "bg_replenish_shop_lifter_save_faile" to "Failed to set the optical inspection type",
    "bg_replenish_shop_function_description" to "Function Description",
    "bg_replenish_shop_car" to "Shopping Cart",
    "bg_replenish_shop_machine_check" to "Drop Detection Sensors",
    "bg_replenish_shop_light_check" to "Self-inspection before optical inspection and shipment",
    "bg_replenish_shop_light_auto" to "Automatic optical inspection mode",
    "bg_replenish_shop_light_type_detection" to "Detection Mode",
    "bg_replenish_shop_light_type_fall" to "Drop mode",
    "bg_replenish_shop_lifter_car_mode" to "Shopping model",
    "bg_replenish_shop_lifter_car_big" to "Full-order shipment",
    "bg_replenish_shop_lifter_car_small" to "Piece by piece shipment",
    "bg_replenish_shop_lifter_car_tip" to "1. Shipment by piece\nPick up one item → ship immediately → user takes away → pick up the next one\nSuitable for scenarios where the goods are fragile and users need to take them away immediately\n\n2. Full-order shipment\nCollect all items → Ship all at once → User collects all at once\nSuitable for scenarios where there are few order items and the user wishes to collect all at once",
    "bg_replenish_shop_car_count" to "Maximum Shopping Cart Items",
    "bg_replenish_shop_hide_empty_slot" to "Hide Sold-out Slot",
    "bg_replenish_shop_guide_help" to "Operation Manual",
    "bg_replenish_shop_full_screen" to "Full Screen Shopping Page",
    "bg_replenish_shop_unit" to "Currency Symbol",
    "bg_replenish_shop_unit_position" to "Currency Symbol Location",
    "bg_replenish_risk_tip" to "Risk Tip",
    "bg_replenish_shop_count_max" to "The current maximum shipment quantity",
    "bg_replenish_shop_count_content" to "The continuous shipment quantity you have set is quite large. When selling large-capacity beverages or bulky goods, it is extremely easy for the goods to pile up and block the pickup slot, preventing customers from retrieving their items. Any resulting machine malfunctions, loss of goods, and related consequences will need to be handled and borne by you.\n\nSuggestion: Please evaluate the product size and set a reasonable maximum shipment quantity. It is recommended to set the maximum shipment quantity to 3 units.",
    "bg_replenish_risk_tip_content" to "Risk: Using the shopping cart to purchase multiple items at once may cause stacking, which may cause the light check to be obscured and affect the normal judgment of the light check, which may cause consumer complaints.\nSuggestion: To avoid this problem, ",
    "bg_replenish_risk_tip_content1" to "\nIs it necessary to close the entire machine drop detection function now?",
    "bg_replenish_risk_tip_content_hint" to "Sync close the entire machine drop detection function.",
    "bg_replenish_risk_tip_confirm" to "Close Now",
    "bg_replenish_risk_tip_keep" to "Keep Enabled",
    "bg_replenish_shop_decimal_point" to "Decimal Point",
    "bg_replenish_shop_decimal_split" to "Decimal Delimiter",
    "bg_replenish_shop_slot" to "Slot Number Digits",
    "bg_replenish_shop_fail_count" to "Failure Times of Locking Machine",
    "bg_replenish_shop_slot_info" to "Slot Configuration",
    "bg_replenish_shop_import" to "Import",
    "bg_replenish_shop_export" to "Export",
    "bg_replenish_shop_export_path" to "Export Path",
    "bg_replenish_shop_export_local" to "Local",
    "bg_replenish_shop_export_title" to "Export Slot Information",
    "bg_replenish_shop_import_success" to "slot data imported successfully",
    "bg_replenish_shop_usb_isnull" to "No USB drive detected",
    "bg_replenish_shop_import_file_notexist" to "Import file does not exist",
    "bg_replenish_shop_import_fail_format" to "slot data import format is abnormal",
    "bg_replenish_shop_export_success" to "slot data exported successfully",
    "bg_replenish_shop_solt_empty" to "slot data is empty",
    "bg_replenish_shop_export_fail" to "slot data export failed",
    "bg_replenish_shop_lock_not" to "Do not lock the machine",
    "bg_replenish_shop_please_on_the_mobile_phone" to "The system is in online mode. Please operate on the mobile phone [YS Merchant Management Platform]",
    "bg_replenish_shop_select_currency" to "Select currency symbol",
    "pickup_port_flashes" to "Successful shipment, light at pickup port flashes",
    "pickup_port_flashes_time" to "flicker duration(S)",
    "bg_replenish_shop_currency_cny" to "China",
    "bg_replenish_shop_currency_jpy" to "Japan",
    "bg_replenish_shop_currency_usd" to "United States",
    "bg_replenish_shop_currency_gbp" to "United Kingdom",
    "bg_replenish_shop_currency_eur" to "Eurozone",
    "bg_replenish_shop_currency_sgd" to "Singapore",
    "bg_replenish_shop_currency_aed" to "United Arab Emirates",
    "bg_replenish_shop_currency_thb" to "Thailand",
    "bg_replenish_shop_currency_inr" to "India",
    "bg_replenish_shop_currency_sek" to "Sweden",
    "bg_replenish_shop_currency_php" to "Philippines",
    "bg_replenish_shop_currency_krw" to "South Korea",
    "bg_replenish_shop_currency_ngn" to "Nigeria",
    "bg_replenish_shop_currency_nad" to "Namibia",
    "bg_replenish_shop_currency_zar" to "South Africa",
    "bg_replenish_shop_currency_idr" to "Indonesia",
    "bg_replenish_shop_currency_jod" to "Jordan",
    "bg_replenish_shop_currency_myr" to "Malaysia",
    "bg_replenish_shop_currency_amd" to "Armenia",
    "bg_replenish_shop_currency_aud" to "Australia",
    "bg_replenish_shop_currency_pen" to "Peru",
    "bg_replenish_shop_currency_cop" to "Colombia",
    "bg_replenish_shop_currency_czk" to "Czech Republic",
    "bg_replenish_shop_currency_qar" to "Qatar",
    "bg_replenish_shop_currency_ars" to "Argentina",
    "bg_replenish_shop_currency_rub" to "Russia",
    "bg_replenish_shop_currency_bdt" to "Bangladesh",
    "bg_replenish_shop_currency_pln" to "Poland",
    "bg_replenish_shop_currency_kwd" to "Kuwait",
    "bg_replenish_shop_currency_xpf" to "French Polynesia, etc.",
    "bg_replenish_shop_currency_bhd" to "Bahrain",
    "bg_replenish_shop_currency_vnd" to "Vietnam",
    "bg_replenish_shop_currency_mop" to "Macao, China",
    "bg_replenish_shop_currency_mnt" to "Mongolia",
    "bg_replenish_shop_currency_sar" to "Saudi Arabia",
    "bg_replenish_shop_currency_all" to "Albania",
    "bg_replenish_shop_currency_azn" to "Azerbaijan",
    "bg_replenish_shop_currency_bgn" to "Bulgaria",
    "bg_replenish_shop_currency_brl" to "Brazil",
    "bg_replenish_shop_currency_bbd" to "Barbados",
    "bg_replenish_shop_currency_hrk" to "Croatia",
    "bg_replenish_shop_currency_dop" to "Dominican Republic",
    "bg_replenish_shop_currency_gel" to "Georgia",
    "bg_replenish_shop_currency_huf" to "Hungary",
    "bg_replenish_shop_currency_jmd" to "Jamaica",
    "bg_replenish_shop_currency_uah" to "Ukraine",
    "bg_replenish_shop_currency_pab" to "Panama",
    "bg_replenish_shop_currency_gtq" to "Guatemala",
    "bg_replenish_shop_currency_ron" to "Romania",
    "bg_replenish_shop_currency_chf" to "Switzerland",
    "bg_replenish_shop_currency_twd" to "Taiwan, China",
    "bg_replenish_shop_currency_ttd" to "Trinidad and Tobago",
    "bg_replenish_shop_currency_iqd" to "Iraq",
    "bg_replenish_shop_currency_ils" to "Israel",
    "bg_replenish_shop_currency_egp" to "Egypt",
    "bg_replenish_shop_currency_lyd" to "Libya",
    "bg_replenish_shop_currency_mvr" to "Maldives",
    "bg_replenish_shop_currency_mad" to "Morocco",
    "bg_replenish_shop_currency_uzs" to "Uzbekistan",
    "bg_replenish_import_and_export_title_slotNo" to "slotNo",
    "bg_replenish_import_and_export_title_goodsName" to "goodsName",
    "bg_replenish_import_and_export_title_description" to "description",
    "bg_replenish_import_and_export_title_price" to "price",
    "bg_replenish_import_and_export_title_sku" to "sku",
    "bg_replenish_import_and_export_title_stock" to "stock",
    "bg_replenish_import_and_export_title_capacity" to "capacity",
    "bg_replenish_import_and_export_title_imgUrl" to "imgUrl",
    "bg_replenish_import_and_export_title_category" to "productType",
    "bg_replenish_shop_reboot_tip" to "After modifying the optical inspection type, the driver board needs to be powered off and restarted for the changes to take effect",
)

/**
 * Chinese shopping-settings table, the largest group. It includes many bg_replenish_shop_currency_
 * entries whose values name a country or region rather than a currency sign; the suffix all on the
 * Albania entry is one of these code suffixes, not a select-all label. In the English map the
 * import_and_export_title_ values are camelCase field words such as slotNo and productType, while
 * here they are Chinese headings. Some values carry embedded \n line breaks.
 * bg_replenish_risk_tip_content stops mid-sentence (in English with a trailing space), and
 * bg_replenish_risk_tip_content1 begins with a line break, so keep those edges intact when editing
 * either value.
 */
private val SHOP_SETTING_ZH_MAP = mapOf(
    "bg_replenish_shop_loading" to "正在加载中...",
    "bg_replenish_shop_save" to "保存",
    "bg_replenish_shop_back" to "返回",
    "bg_replenish_shop_confirm" to "确认",
    "bg_replenish_shop_close" to "关闭",
    "bg_replenish_shop_know" to "我知道了",
    "bg_replenish_shop_tip" to "提示",
    "bg_replenish_shop_price_change_tip" to "请前往【商品管理】重新设置商品价格",
    "bg_replenish_country" to "国家/地区",
    "bg_replenish_symbol" to "符号",
    "bg_replenish_shop_save_success" to "保存成功",
    "bg_replenish_shop_lifter_save_faile" to "光检类型设置失败",
    "bg_replenish_shop_function_description" to "功能说明",
    "bg_replenish_shop_car" to "购物车功能",
    "bg_replenish_shop_machine_check" to "整机掉货检测",
    "bg_replenish_shop_light_check" to "光检出货前自检",
    "bg_replenish_shop_light_auto" to "自动光检模式",
    "bg_replenish_shop_light_type" to "光检类型",
    "bg_replenish_shop_light_type_detection" to "检测模式",
    "bg_replenish_shop_light_type_fall" to "掉落模式",
    "bg_replenish_shop_lifter_car_mode" to "出货模式",
    "bg_replenish_shop_lifter_car_big" to "整单出货",
    "bg_replenish_shop_lifter_car_small" to "逐件出货",
    "bg_replenish_shop_lifter_car_tip" to "1、逐件出货\n接住一件商品 → 立即出货 → 用户取走 → 再接下一件\n适合商品易碎、用户需即时取走的场景\n\n2、整单出货\n接住所有商品 → 一次性出货 → 用户一次性取走\n适合订单商品少、用户希望一次性取货的场景",
    "bg_replenish_shop_car_count" to "购物车最大个数",
    "bg_replenish_shop_hide_empty_slot" to "隐藏售空货道",
    "bg_replenish_shop_guide_help" to "操作说明",
    "bg_replenish_shop_full_screen" to "全屏",
    "bg_replenish_shop_unit" to "价格单位",
    "bg_replenish_risk_tip" to "风险提示",
    "bg_replenish_shop_count_max" to "当前最大出货个数",
    "bg_replenish_shop_count_content" to "您设置的连续出货数量较多。售卖大容量饮料或大体积商品，极易因商品堆叠加堵塞取物口，顾客无法取货。由此造成的机器故障、商品损失及相关后果，需要您自行处理并承担相应损失。\n\n建议:请评估商品尺寸，合理设置最大出货个数。推荐设置最大出货个数为3个。",
    "bg_replenish_risk_tip_content" to "风险：使用购物车同时购买多件商品时，容易造成堆叠，导致光检被遮挡，影响光检的正常判断，从而可能会引发消费者投诉。\n建议：为避免此问题，我们建议",
    "bg_replenish_risk_tip_content1" to "\n是否立即关闭【整机掉货检测】功能？",
    "bg_replenish_risk_tip_content_hint" to "同步关闭【整机掉货检测】功能。",
    "bg_replenish_risk_tip_confirm" to "立即关闭",
    "bg_replenish_risk_tip_keep" to "仍旧开启",
    "bg_replenish_shop_unit_position" to "价格单位放置位置",
    "bg_replenish_shop_decimal_point" to "价格小数点位数",
    "bg_replenish_shop_decimal_split" to "价格小数点分隔符",
    "bg_replenish_shop_slot" to "货道号位数",
    "bg_replenish_shop_fail_count" to "连续出货失败多少次锁机",
    "bg_replenish_shop_slot_info" to "货道信息",
    "bg_replenish_shop_import" to "导入",
    "bg_replenish_shop_export" to "导出",
    "bg_replenish_shop_export_path" to "导出路径",
    "bg_replenish_shop_export_local" to "本地",
    "bg_replenish_shop_export_title" to "导出货道信息",
    "bg_replenish_shop_import_success" to "货道数据导入成功",
    "bg_replenish_shop_usb_isnull" to "未检测到U盘",
    "bg_replenish_shop_import_file_notexist" to "导入文件不存在",
    "bg_replenish_shop_import_fail_format" to "货道数据导入格式异常",
    "bg_replenish_shop_export_success" to "货道数据导出成功",
    "bg_replenish_shop_solt_empty" to "货道数据为空",
    "bg_replenish_shop_export_fail" to "货道数据导出失败",
    "bg_replenish_shop_lock_not" to "不锁机",
    "bg_replenish_shop_please_on_the_mobile_phone" to "系统为在线模式，请在【YsVending】上操作",
    "bg_replenish_shop_select_currency" to "选择货币符号",
    "pickup_port_flashes" to "出货成功取货口灯闪烁",
    "pickup_port_flashes_time" to "闪烁时长(S)",
    "bg_replenish_shop_currency_cny" to "中国",
    "bg_replenish_shop_currency_jpy" to "日本",
    "bg_replenish_shop_currency_usd" to "美国",
    "bg_replenish_shop_currency_gbp" to "英国",
    "bg_replenish_shop_currency_eur" to "欧元区",
    "bg_replenish_shop_currency_sgd" to "新加坡",
    "bg_replenish_shop_currency_aed" to "阿联酋",
    "bg_replenish_shop_currency_thb" to "泰国",
    "bg_replenish_shop_currency_inr" to "印度",
    "bg_replenish_shop_currency_sek" to "瑞典",
    "bg_replenish_shop_currency_php" to "菲律宾",
    "bg_replenish_shop_currency_krw" to "韩国",
    "bg_replenish_shop_currency_ngn" to "尼日利亚",
    "bg_replenish_shop_currency_nad" to "纳米比亚",
    "bg_replenish_shop_currency_zar" to "南非",
    "bg_replenish_shop_currency_idr" to "印度尼西亚",
    "bg_replenish_shop_currency_jod" to "约旦",
    "bg_replenish_shop_currency_myr" to "马来西亚",
    "bg_replenish_shop_currency_amd" to "亚美尼亚",
    "bg_replenish_shop_currency_aud" to "澳大利亚",
    "bg_replenish_shop_currency_pen" to "秘鲁",
    "bg_replenish_shop_currency_cop" to "哥伦比亚",
    "bg_replenish_shop_currency_czk" to "捷克",
    "bg_replenish_shop_currency_qar" to "卡塔尔",
    "bg_replenish_shop_currency_ars" to "阿根廷",
    "bg_replenish_shop_currency_rub" to "俄罗斯",
    "bg_replenish_shop_currency_bdt" to "孟加拉国",
    "bg_replenish_shop_currency_pln" to "波兰",
    "bg_replenish_shop_currency_kwd" to "科威特",
    "bg_replenish_shop_currency_xpf" to "法属波利尼西亚等",
    "bg_replenish_shop_currency_bhd" to "巴林",
    "bg_replenish_shop_currency_vnd" to "越南",
    "bg_replenish_shop_currency_mop" to "中国澳门",
    "bg_replenish_shop_currency_mnt" to "蒙古",
    "bg_replenish_shop_currency_sar" to "沙特阿拉伯",
    "bg_replenish_shop_currency_all" to "阿尔巴尼亚",
    "bg_replenish_shop_currency_azn" to "阿塞拜疆",
    "bg_replenish_shop_currency_bgn" to "保加利亚",
    "bg_replenish_shop_currency_brl" to "巴西",
    "bg_replenish_shop_currency_bbd" to "巴巴多斯",
    "bg_replenish_shop_currency_hrk" to "克罗地亚",
    "bg_replenish_shop_currency_dop" to "多米尼加",
    "bg_replenish_shop_currency_gel" to "格鲁吉亚",
    "bg_replenish_shop_currency_huf" to "匈牙利",
    "bg_replenish_shop_currency_jmd" to "牙买加",
    "bg_replenish_shop_currency_uah" to "乌克兰",
    "bg_replenish_shop_currency_pab" to "巴拿马",
    "bg_replenish_shop_currency_gtq" to "危地马拉",
    "bg_replenish_shop_currency_ron" to "罗马尼亚",
    "bg_replenish_shop_currency_chf" to "瑞士",
    "bg_replenish_shop_currency_twd" to "中国台湾",
    "bg_replenish_shop_currency_ttd" to "特立尼达和多巴哥",
    "bg_replenish_shop_currency_iqd" to "伊拉克",
    "bg_replenish_shop_currency_ils" to "以色列",
    "bg_replenish_shop_currency_egp" to "埃及",
    "bg_replenish_shop_currency_lyd" to "利比亚",
    "bg_replenish_shop_currency_mvr" to "马尔代夫",
    "bg_replenish_shop_currency_mad" to "摩洛哥",
    "bg_replenish_shop_currency_uzs" to "乌兹别克斯坦",
    "bg_replenish_import_and_export_title_slotNo" to "货道号",
    "bg_replenish_import_and_export_title_goodsName" to "商品名字",
    "bg_replenish_import_and_export_title_description" to "商品介绍",
    "bg_replenish_import_and_export_title_price" to "价格",
    "bg_replenish_import_and_export_title_sku" to "商品编码",
    "bg_replenish_import_and_export_title_stock" to "库存",
    "bg_replenish_import_and_export_title_capacity" to "容量",
    "bg_replenish_import_and_export_title_imgUrl" to "商品图片",
    "bg_replenish_import_and_export_title_category" to "商品类型",
    "bg_replenish_shop_reboot_tip" to "修改光检类型后，需要断电重启驱动板才能生效",

)

// ==================== 生成函数 ====================
val REPLENISH_INVENTORY_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_INVENTORY_EN_MAP) }
/**
 * Converted only when first read. The default lazy mode is synchronized, so concurrent first reads
 * still run toLanguageDataList once and every later read returns that same cached list object. The
 * English list on the line above has its own separate delegate and cache.
 */
val REPLENISH_INVENTORY_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_INVENTORY_ZH_MAP) }
/**
 * Every call constructs a fresh LanguageGroupDataBean, but each one receives the single cached
 * REPLENISH_INVENTORY_EN_LIST. The first call therefore pays for the map conversion, and later
 * calls only allocate the group. The id string bg_replenish_inventory matches the prefix used by
 * every key in the inventory maps and must stay identical to the id in replenishInventoryZh.
 */
fun replenishInventoryEn(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_inventory", "Inventory Settings", REPLENISH_INVENTORY_EN_LIST)

/**
 * Calling this forces REPLENISH_INVENTORY_ZH_LIST if it has not been read yet. If neither this
 * function nor that list is ever used, the Chinese inventory map is still built along with the
 * other top-level values, but toLanguageDataList never runs for it. The id matches the English
 * variant, and only the title and the list differ.
 */
fun replenishInventoryZh(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_inventory", "库存设置", REPLENISH_INVENTORY_ZH_LIST)

/**
 * The English slot map has already passed through mapOf, so any key written twice in it reaches
 * toLanguageDataList as a single pair carrying the later value. For example, a key listed with two
 * texts gives one element, not two. The conversion runs once, on the first read of this property.
 */
val REPLENISH_SLOT_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_SLOT_EN_MAP) }
/**
 * Has its own lazy delegate, independent of the English slot list. Calling replenishSlotEn
 * converts only the English map and leaves this list unconverted until something reads it, for
 * instance replenishSlotZh.
 */
val REPLENISH_SLOT_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_SLOT_ZH_MAP) }
/**
 * Wraps the English slot list under the id bg_replenish_slot. The group carries whatever keys the
 * map holds, including ones whose prefix differs, such as bg_replenish_week_monday. Anything that
 * relies on group contents therefore sees those keys here, whatever their prefix suggests.
 */
fun replenishSlotEn(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_slot", "Slot Settings", REPLENISH_SLOT_EN_LIST)

/**
 * Two calls return two distinct group objects that are not identical references, yet both wrap the
 * same cached Chinese slot list. Code that compares groups by reference will therefore treat
 * repeated calls as different groups. The title 货道设置 pairs with Slot Settings in the English
 * variant.
 */
fun replenishSlotZh(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_slot", "货道设置", REPLENISH_SLOT_ZH_LIST)

/**
 * The goods tables are far larger than the inventory or test ones. Deferring toLanguageDataList
 * with lazy moves that conversion from file initialization to the first read. The map itself is
 * still built eagerly, because it is a plain top-level initializer.
 */
val REPLENISH_GOODS_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_GOODS_EN_MAP) }
/**
 * If toLanguageDataList throws during the first read, the synchronized lazy stores no value and
 * the exception reaches the caller. The next read runs the conversion again instead of returning a
 * cached failure, so a failed first attempt is retried on every access until one succeeds.
 */
val REPLENISH_GOODS_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_GOODS_ZH_MAP) }
/**
 * The title says Product management while the id and keys say goods; the title is the only English
 * heading for the whole goods table. The id bg_replenish_goods is shared with replenishGoodsZh.
 */
fun replenishGoodsEn(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_goods", "Product management", REPLENISH_GOODS_EN_LIST)

/**
 * Chinese goods group. Its title 商品管理 is the heading paired with Product management, and its list
 * is the lazily converted Chinese goods table. Each call builds a new group around the same cached
 * list.
 */
fun replenishGoodsZh(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_goods", "商品管理", REPLENISH_GOODS_ZH_LIST)

/**
 * Lazy English list for the slot-test table. With only fourteen entries the conversion is small,
 * but it still runs once and is then cached like the larger tables.
 */
val REPLENISH_TEST_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_TEST_EN_MAP) }
/**
 * Lazy Chinese test list, converted independently of the English one on the line above. Reading
 * either one does not trigger the other.
 */
val REPLENISH_TEST_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(REPLENISH_TEST_ZH_MAP) }
/**
 * Builds the English slot-test group under the id bg_replenish_test. The same string also appears
 * as a key inside the test maps. The group id sits beside the list while the key sits inside it,
 * so the two are separate values.
 */
fun replenishTestEn(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_test", "Slot Testing", REPLENISH_TEST_EN_LIST)

/**
 * Chinese test group titled 货道测试. It reuses the cached Chinese list and the same id as the English
 * variant, so callers can pair the two groups by id.
 */
fun replenishTestZh(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_test", "货道测试", REPLENISH_TEST_ZH_LIST)

/**
 * Lazy English list for the shopping-settings table, the largest of the five. It holds the long
 * multi-line tips and the currency and import/export heading entries, all converted in one pass on
 * first read.
 */
val SHOP_SETTING_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(SHOP_SETTING_EN_MAP) }
/**
 * Lazy Chinese shopping-settings list. Its contents are exactly the pairs of SHOP_SETTING_ZH_MAP
 * after any duplicate keys have been merged by mapOf.
 */
val SHOP_SETTING_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(SHOP_SETTING_ZH_MAP) }
/**
 * The id bg_replenish_shop does not prefix every key in this group: bg_replenish_country,
 * bg_replenish_symbol, the bg_replenish_risk_tip and bg_replenish_import_and_export_title_ keys,
 * and the two pickup_port_flashes keys belong here only because they sit in the shopping map.
 * Group membership follows the map, not the key text.
 */
fun shopSettingEn(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_shop", "Shopping Settings", SHOP_SETTING_EN_LIST)

/**
 * Chinese shopping-settings group titled 购物设置. Like every factory function in this file, it
 * returns a new group wrapping the cached list and shares its id with the English variant.
 */
fun shopSettingZh(): LanguageGroupDataBean =
    LanguageGroupDataBean("bg_replenish_shop", "购物设置", SHOP_SETTING_ZH_LIST)
