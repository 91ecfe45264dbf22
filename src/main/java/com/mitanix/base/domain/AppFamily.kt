/*
 * The two app families; BuildingConfig holds SWP until the app sets another.
 */
package com.mitanix.base.domain

enum class AppFamily { SWP, SLG }
