/*
 * Holds a JSON array of 26 currency records as one string. Each record gives a country and
 * currency name in Chinese, an ISO CurrencyCode, a display symbol and three integer fields:
 * DisplayFormat, AmountAccuracy and Separator. Nothing here parses the text, so whatever reads it
 * must parse the array and pick an entry itself.
 */
package com.ys.andoid

object CurrencyConstant {
    /**
     * A raw string, so quotes need no escaping. In every entry, AmountAccuracy 0 goes with
     * Separator -1, and AmountAccuracy 2 goes with Separator 0 or 1. EUR appears five times
     * (Germany, France, Italy, Spain, Netherlands), and the Netherlands entry uses DisplayFormat 1
     * where the others use 2. A lookup by CurrencyCode alone can therefore give a different
     * DisplayFormat than a lookup by country. USD is listed under East Timor, and SEK and NOK
     * share the symbol "kr".
     */
    const val TCN_CURRENCY = """[
    {"country": "越南","name": "越南盾","CurrencyCode": "VND","symbol": "₫","DisplayFormat": 2,"AmountAccuracy": 0,"Separator": -1},
    {"country": "老挝","name": "老挝基普","CurrencyCode": "LAK","symbol": "₭","DisplayFormat": 2,"AmountAccuracy": 0,"Separator": -1},
    {"country": "柬埔寨","name": "柬埔寨瑞尔","CurrencyCode": "KHR","symbol": "៛","DisplayFormat": 2,"AmountAccuracy": 0,"Separator": -1},
    {"country": "泰国","name": "泰铢","CurrencyCode": "THB","symbol": "฿","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 0},
    {"country": "缅甸","name": "缅元","CurrencyCode": "MMK","symbol": "K","DisplayFormat": 2,"AmountAccuracy": 0,"Separator": -1},
    {"country": "马来西亚","name": "马来西亚林吉特","CurrencyCode": "MYR","symbol": "RM","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "印度尼西亚","name": "印尼盾","CurrencyCode": "IDR","symbol": "Rp","DisplayFormat": 1,"AmountAccuracy": 0,"Separator": -1},
    {"country": "菲律宾","name": "菲律宾比索","CurrencyCode": "PHP","symbol": "₱","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "新加坡","name": "新加坡元","CurrencyCode": "SGD","symbol": "S$","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "文莱","name": "文莱元","CurrencyCode": "BND","symbol": "B$","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "东帝汶","name": "美元","CurrencyCode": "USD","symbol": "$","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "德国","name": "欧元","CurrencyCode": "EUR","symbol": "€","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "法国","name": "欧元","CurrencyCode": "EUR","symbol": "€","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "意大利","name": "欧元","CurrencyCode": "EUR","symbol": "€","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "西班牙","name": "欧元","CurrencyCode": "EUR","symbol": "€","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "荷兰","name": "欧元","CurrencyCode": "EUR","symbol": "€","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 1},
    {"country": "瑞士","name": "瑞士法郎","CurrencyCode": "CHF","symbol": "CHF","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "英国","name": "英镑","CurrencyCode": "GBP","symbol": "£","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 0},
    {"country": "瑞典","name": "瑞典克朗","CurrencyCode": "SEK","symbol": "kr","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "挪威","name": "挪威克朗","CurrencyCode": "NOK","symbol": "kr","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "丹麦","name": "丹麦克朗","CurrencyCode": "DKK","symbol": "kr.","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "波兰","name": "波兰兹罗提","CurrencyCode": "PLN","symbol": "zł","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "捷克","name": "捷克克朗","CurrencyCode": "CZK","symbol": "Kč","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "匈牙利","name": "匈牙利福林","CurrencyCode": "HUF","symbol": "Ft","DisplayFormat": 2,"AmountAccuracy": 0,"Separator": -1},
    {"country": "俄罗斯","name": "俄罗斯卢布","CurrencyCode": "RUB","symbol": "₽","DisplayFormat": 2,"AmountAccuracy": 2,"Separator": 1},
    {"country": "土耳其","name": "土耳其里拉","CurrencyCode": "TRY","symbol": "₺","DisplayFormat": 1,"AmountAccuracy": 2,"Separator": 1}
]"""
}
