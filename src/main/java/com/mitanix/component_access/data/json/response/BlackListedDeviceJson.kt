/*
 * Single-flag response of AccessApi.getBlackListedDevice.
 */
package com.mitanix.component_access.data.json.response

data class BlackListedDeviceJson(val blackListed: Boolean)
