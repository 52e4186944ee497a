package com.ys.languagelibrary.repository

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds the language Room database. Until init has run m_db is null, so the repository's lookups
 * give null or empty results and its writes do nothing.
 */
open class LangRepositoryBase {
    private val m_dbName: String = "YsLanguage.db" //数据库名称

    /**
     * Null until init; callers must handle null rather than assume the database exists.
     */
    var m_db: LanguageDatabase? = null //内部db类

    /**
     * Opens (or creates) the database in the app's database folder. The callback gets code 0 with
     * "onCreate" when the file is first created and code 1 with "onOpen" each time it is opened;
     * Room opens the file on the first query, so the callback arrives then.
     */
    fun init(context: Context, callBack: (Int, String) -> Unit) {
        // allowMainThreadQueries stops Room from throwing when the repository queries from the UI
        // thread. The application context keeps the database from holding an Activity.
        m_db = Room.databaseBuilder(context.applicationContext, LanguageDatabase::class.java, m_dbName)
            .allowMainThreadQueries()
            .addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    callBack(0, "onCreate")
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    callBack(1, "onOpen")
                }
            }).build()
    }

    fun getDataBase(): LanguageDatabase? {
        return m_db
    }
}
