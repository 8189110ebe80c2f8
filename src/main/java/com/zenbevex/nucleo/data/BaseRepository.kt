package com.zenbevex.nucleo.data

/**
 * A repository reads from a remote source and, where it has one, a local one; either may be null.
 */
interface BaseRepository {
    /**
     * Callers check for null before using either source.
     */
    val webService: WebApi?
    val dbService: LocalDb?
}
