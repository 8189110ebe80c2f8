/*
 * Exposes a text field's edits as a cold Flow of strings. A watcher is registered when collection
 * starts and removed when it stops.
 */
package com.zenronex.jakarta.android.utillities.ext

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun TextInputEditText.textChanges(): Flow<String> = callbackFlow {
  val listener = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
      // A null Editable is sent as "". trySend does not suspend inside the UI callback.
      trySend(s?.toString().orEmpty())
    }
  }
  addTextChangedListener(listener)
  // Keeps the flow open until the collector cancels, then detaches the watcher.
  awaitClose { removeTextChangedListener(listener) }
}
