/*
 * The answers to a binary key request: a key, no key, or an error.
 */
package eu.dralania.sharryaccess.manager

import eu.dralania.sharryaccess.data.json.BinaryKeyJson

interface BinaryKeyCallback {
    fun keyReceived(data: BinaryKeyJson?)
    fun keyNotReceived()
    fun keyError()
}
