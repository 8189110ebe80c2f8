// Stand-in for the QR ticket SDK id.co.softorb.library (not served by any registry): the ticket
// holder the QR sheet fills with its random seed.
package id.co.softorb.library

/** A QR ticket; [a] holds the random seed that prefixes the encrypted ticket code. */
class QRTicket {
    var a: ByteArray? = null
}
