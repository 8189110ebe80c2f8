package com.zenbevex.nucleo.data

/**
 * Marks a class as the local (database) source of a repository. No store of the app has one yet,
 * so the data stores declare their dbService as null.
 */
interface LocalDb
