package com.zenbevex.utils.exts

import com.zenbevex.utils.Selectable

/** The items as a new list of unselected [Selectable]s, in the same order. */
fun <T> List<T>.toSelectableList(): ArrayList<Selectable<T>> = mapTo(ArrayList()) { Selectable(it) }

/** Same as [List.toSelectableList]. */
@JvmName("toSelectableListOf")
fun <T> toSelectableList(items: List<T>): ArrayList<Selectable<T>> = items.toSelectableList()

/** Same as [List.toSelectableList]. */
fun <T> List<T>.mapAsSelectable(): ArrayList<Selectable<T>> = toSelectableList()
