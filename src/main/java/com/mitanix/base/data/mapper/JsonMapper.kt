/*
 * One-way conversion from a JSON type J to a domain type T.
 */
package com.mitanix.base.data.mapper

/** Turns a JSON entity into a domain entity; null drops the item. */
interface JsonMapper<J, T> {
    fun fromJson(json: J): T?
}
