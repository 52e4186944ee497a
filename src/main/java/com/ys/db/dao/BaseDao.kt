/*
 * Declares the Room operations that every entity DAO shares for its row type T. Inserts replace
 * conflicting rows, and updates and deletes are matched by primary key. Raw-SQL reads have string
 * overloads that wrap the text in a SimpleSQLiteQuery.
 */
package com.ys.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

interface BaseDao<T>{
    /**
     * On a key conflict, REPLACE deletes the old row and inserts this one; the result is the new
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(t:T):Long
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg list:T):LongArray
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list:List<T>):List<Long>
    @Update
    fun update(t:T):Int
    @Update
    fun updateList(list:List<T>):Int
    @Delete
    fun delete(t:T):Int
    @Delete
    fun deleteList(list:List<T>):Int


    @RawQuery
    fun getEntityBySql(rawQuery: SimpleSQLiteQuery): T?
    @RawQuery
    fun getListBySql(query: SupportSQLiteQuery): List<T>

    @RawQuery
    fun doDeleteAll(query: SupportSQLiteQuery):Int

    @RawQuery
    fun doGetAll(query: SupportSQLiteQuery):List<T>

    /**
     * For example, deleteAll("commodity") sends the text "delete from commodity" to doDeleteAll.
     */
    fun deleteAll(tableName: String):Int {
        val query: String = "delete from $tableName"
        return doDeleteAll(SimpleSQLiteQuery(query))
    }


    fun getEntityBySql(sql:String):T?{
        return getEntityBySql(SimpleSQLiteQuery(sql))
    }


    fun getListBySql(sql:String):List<T>{
        return getListBySql(SimpleSQLiteQuery(sql))
    }
}
