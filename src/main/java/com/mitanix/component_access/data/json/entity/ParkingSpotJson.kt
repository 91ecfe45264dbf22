/*
 * A JSON type with no properties, so it carries no data.
 */
package com.mitanix.component_access.data.json.entity

class ParkingSpotJson
