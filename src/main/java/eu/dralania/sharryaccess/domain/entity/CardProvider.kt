/*
 * Each provider holds one AccessManager, created once per constant and shared by the whole
 * process.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.manager.AccessManager

enum class CardProvider {
    HID, SALTO;

    val accessManager = AccessManager()
}
