/*
 * Sorts payment result codes, held as six-digit strings, into three lists by outcome (normal,
 * operation timeout and other errors), next to one integer constant.
 */
package com.ys.payserver.constant

/**
 * The three lists share no code, so a code matches at most one list; some codes, such as 110222,
 * appear in none.
 */
object PaxPayErrCode {
    val PAXPAY_IBINDER_CODE_DEST = 29
    //正常
    val ERR_CODE_PAX_PAY_1001 = listOf("110000", "110001", "110103", "110104", "110105", "110106", "110107", "110108", "110214")
    //操作超时
    val ERR_CODE_PAX_PAY_1002 = listOf("110102", "110101")
    //其它错误(包括其他交易逻辑、页面错误提示返回、异常退出)
    val ERR_CODE_PAX_PAY_1003 = listOf("110002", "110100", "110114", "110115", "110116", "110120", "110121", "110122", "110123", "110124", "110125", "110126", "110127", "110130", "110112", "110113", "110117", "110118", "110119", "110129", "110128", "110109", "110110", "110111", "110221", "110223", "110224", "110200", "110201", "110202", "110203", "110204", "110205", "110206", "110207", "110208", "110209", "110210", "110211", "110212", "110213", "110215", "110216", "110217", "110218", "110219", "110220")
}
