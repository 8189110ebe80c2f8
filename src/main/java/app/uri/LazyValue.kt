/*
 * Holds a value computed once by an initializer, using double-checked locking so later reads skip
 * the lock.
 */
package app.uri

open class LazyValue<T : Any, PROPERTY> {
    @JvmField
    var initializer: ((PROPERTY) -> T)? = null

    @Volatile
    @JvmField
    var value: T? = null

    fun getValue(property:PROPERTY): T {
        val existing = value
        if (existing != null) return existing

        return synchronized(this) {
            val checked = value
            if (checked != null) {
                checked
            } else {
                // initializer must be set before the first call and is dropped afterwards, so it
                // runs at most once.
                val typedValue = initializer!!(property)
                value = typedValue
                initializer = null
                typedValue
            }
        }
    }
}
