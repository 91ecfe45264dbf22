/*
 * Kinds of what-now suggestion. The server's whatNow strings must match these names exactly.
 */
package com.mitanix.component_what_now.domain.entity

enum class WhatNow { INVITE, FACILITY_REPORT, NAVIGATION }
