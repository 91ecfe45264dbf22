/*
 * Tutorial progress: DEFAULT until the tutorial is finished, then FINISHED.
 */
package com.mitanix.baseapp.domain.entity

enum class TutorialState { DEFAULT, FINISHED }
