/*
 * Default IBackground implementation. init does nothing, and getMainMenu serves the protected
 * meunList that subclasses fill. initRoute and doSomething throw NotImplementedError unless a
 * subclass overrides them.
 */
package com.ys.background.component

import android.content.Context
import com.ys.service.IResultListener
import com.ys.service.YsMenuItem
import com.ys.service.background.IBackground

open class ComponentBackgroundBase : IBackground {
    private val TAG = "ComponentBackgroundBase"


    /**
     * 初始化
     * */
    override fun init(context: Context, map: Map<String, Any?>) {

    }

    /**初始化对于业务界面需要使用的路由*/
    override fun initRoute(context: Context) {
        TODO("Not yet implemented")
    }

    /**
     * 查询菜单
     * */
    protected val meunList: MutableList<YsMenuItem> = ArrayList<YsMenuItem>()
    override fun getMainMenu(): List<YsMenuItem> {
        // Returns the same mutable list instance, so later additions by the subclass show up to
        // callers.
        return meunList
    }

    /**
     * 与业务进行交互使用 实现进行调用
     * */
    override fun doSomething(map: Map<String, Any?>, result: IResultListener?) {
        TODO("Not yet implemented")
    }

}
