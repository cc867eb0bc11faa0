package net.torlevo.android.player.sdk.foundation.lang

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Makes an implementation of an interface that forwards each call to a target found at call time.
 */
object PLVDynamicProxy {
    fun <T> forClass(clazz: Class<T>): Builder<T> = Builder(clazz)

    class Builder<T>(private val clazz: Class<T>) {
        /**
         * Each call goes to the holder's current value; with none it returns null, or the zero
         * value of a primitive result.
         */
        fun delegateToMutable(holder: MutableValue<out T>): T {
            val proxy = Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz)) { _, method, args ->
                val target = holder.current
                val returnType = method.returnType
                when {
                    target != null -> try {
                        // The proxy passes null args for a call with no arguments, hence the empty
                        // array.
                        method.invoke(target, *(args ?: emptyArray()))
                    } catch (e: InvocationTargetException) {
                        // Rethrows what the target threw rather than the reflection wrapper, so
                        // callers catch the real exception.
                        throw e.targetException
                    }
                    // With no target, a primitive result gets its zero value (0, false), since
                    // returning null there would throw. Void and object results get null.
                    returnType.isPrimitive && returnType != Void.TYPE ->
                        java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(returnType, 1), 0)
                    else -> null
                }
            }
            return clazz.cast(proxy)
        }
    }
}
