/*
 * Output formats for AuthUtils.hmacSha256: hex digits or Base64.
 */
package com.oblebex.blu.token.utils

enum class HmacEncoding {
    HEX, BASE64
}
