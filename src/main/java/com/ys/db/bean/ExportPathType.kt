/*
 * Closed set of export destinations: local storage or USB.
 */
package com.ys.db.bean

enum class ExportPathType{
    LOCAL, USB
}
