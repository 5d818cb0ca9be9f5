/*
 * LoganSquare mapper for Cart. parse builds a Cart field by field from a JSON object and hands
 * each cart item to CartItem's mapper. serialize writes the items array, then the type as its enum
 * name.
 */
package com.bravenix.pmkino3.models

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.bravenix.pmkino3.models.api.CartItem
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

// LoganSquare looks this mapper up by its generated class name
class `Cart$$JsonObjectMapper` : JsonMapper<Cart>() {

    @Throws(IOException::class)
    override fun parse(jp: JsonParser): Cart? {
        // A Cart cannot be built without a type, so it starts as NOT_PAID; that value stays when
        // the JSON has no "type" field.
        val instance = Cart(type = CartType.NOT_PAID)
        // A parser that has not been advanced sits before the first token, so it is moved onto the
        // first one.
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        // Any value other than an object, such as null or an array, is skipped whole and yields
        // null.
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // Skips whatever parseField left unread, such as an object under an unknown key, so
            // the loop stays on field boundaries.
            jp.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: Cart, fieldName: String?, jp: JsonParser) {
        // parseField ignores unknown field names. A "type" string that names no CartType makes
        // valueOf throw IllegalArgumentException.
        when (fieldName) {
            "items" -> if (jp.currentToken == JsonToken.START_ARRAY) {
                val mapper = LoganSquare.mapperFor(CartItem::class.java)
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // Items are appended to the existing list rather than replacing it, and null
                    // results from the item mapper are dropped.
                    mapper.parse(jp)?.let { instance.items.add(it) }
                }
            }
            "type" -> jp.getValueAsString(null)?.let { instance.type = CartType.valueOf(it) }
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: Cart, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val mapper = LoganSquare.mapperFor(CartItem::class.java)
        jsonGenerator.writeArrayFieldStart("items")
        for (item in `object`.items) {
            mapper.serialize(item, jsonGenerator, true)
        }
        jsonGenerator.writeEndArray()
        // type is non-null in Cart, so this field is always written.
        jsonGenerator.writeStringField("type", `object`.type.name)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
