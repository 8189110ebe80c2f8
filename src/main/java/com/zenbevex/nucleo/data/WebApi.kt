package com.zenbevex.nucleo.data

/**
 * Marks a class as the remote source of a repository (the Retrofit-backed `*Api` classes).
 */
interface WebApi
