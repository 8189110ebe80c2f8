package com.zenbevex.nucleosnucleo

/**
 * A reply body whose fields nobody reads. A class, not an interface, so Gson can build it.
 */
open class Model
