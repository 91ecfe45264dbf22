/*
 * Converts VirtualCardDetailJson to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed option table, reads its value with a string or
 * catch-all adapter, and skips unknown keys; toJson writes the eight keys back in table order.
 * Both adapters are looked up once at construction and reused on every call.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VirtualCardDetailJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VirtualCardDetailJson>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order; "state", for example, is index 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "card_number",
      "type",
      "state",
      "provider",
      "facility_code",
      "device",
      "serial_number",
      "created_at"
  )

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "card_number")

  /**
   * Resolved for Any, so device and serial_number accept any JSON value, objects and arrays
   * included.
   */
  private val anyAdapter: JsonAdapter<Any?> =
      moshi.adapter(Any::class.java, emptySet(), "device")

  override fun toString(): String = "GeneratedJsonAdapter(VirtualCardDetailJson)"

  /**
   * Keys missing from the input leave their field null, and a key seen twice keeps its last value
   * because each branch just reassigns.
   */
  override fun fromJson(reader: JsonReader): VirtualCardDetailJson {
    var card_number: String? = null
    var type: String? = null
    var state: String? = null
    var provider: String? = null
    var facility_code: String? = null
    var device: Any? = null
    var serial_number: Any? = null
    var created_at: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> card_number = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> state = stringAdapter.fromJson(reader)
        3 -> provider = stringAdapter.fromJson(reader)
        4 -> facility_code = stringAdapter.fromJson(reader)
        5 -> device = anyAdapter.fromJson(reader)
        6 -> serial_number = anyAdapter.fromJson(reader)
        7 -> created_at = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so both the name and its whole value
          // must be skipped before the loop reads the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VirtualCardDetailJson(
        card_number = card_number,
        type = type,
        state = state,
        provider = provider,
        facility_code = facility_code,
        device = device,
        serial_number = serial_number,
        created_at = created_at
    )
  }

  override fun toJson(writer: JsonWriter, value_: VirtualCardDetailJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("card_number")
    stringAdapter.toJson(writer, value_.card_number)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("facility_code")
    stringAdapter.toJson(writer, value_.facility_code)
    writer.name("device")
    anyAdapter.toJson(writer, value_.device)
    writer.name("serial_number")
    anyAdapter.toJson(writer, value_.serial_number)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.created_at)
    writer.endObject()
  }
}
