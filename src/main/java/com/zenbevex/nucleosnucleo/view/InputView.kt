package com.zenbevex.nucleosnucleo.view

/**
 * A view whose input is read as plain text.
 */
interface InputView {
    /**
     * The plain text the view holds; the type rules out null.
     */
    val text: String
}
