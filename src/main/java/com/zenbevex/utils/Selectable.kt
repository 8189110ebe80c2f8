package com.zenbevex.utils

/**
 * One entry of a single-choice list: the [data] shown and whether it is the chosen one. Lists
 * flip [isSelected] in place and rebind the rows.
 */
class Selectable<T>(val data: T, var isSelected: Boolean = false)
