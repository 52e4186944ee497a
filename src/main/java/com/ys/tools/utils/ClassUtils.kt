package com.ys.tools.utils

import com.ys.logger.YsLog

/**
 * Creates components by class name, so a module can be left out of a build without the code that
 * loads it failing to compile.
 */
object ClassUtils {

    private const val TAG = "ClassUtils"

    /**
     * Returns a new instance of className made with its no-argument constructor (or the single
     * instance when it is a Kotlin object), or null when the class is missing or cannot be built.
     */
    fun createAPIInstance(className: String): Any? {
        return try {
            val clazz = Class.forName(className)
            val objectInstance = try {
                // A Kotlin object keeps its single instance in a static INSTANCE field; returning
                // it avoids making a second copy.
                clazz.getDeclaredField("INSTANCE").takeIf { java.lang.reflect.Modifier.isStatic(it.modifiers) }
                    ?.get(null)
            } catch (e: NoSuchFieldException) {
                null
            }
            if (objectInstance != null && clazz.isInstance(objectInstance)) return objectInstance
            val constructor = clazz.getDeclaredConstructor()
            constructor.isAccessible = true
            constructor.newInstance()
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "createAPIInstance $className failed: $e")
            null
        }
    }
}
