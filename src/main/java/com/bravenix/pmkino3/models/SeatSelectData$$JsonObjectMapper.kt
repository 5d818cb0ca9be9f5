/*
 * Reads and writes SeatSelectData as a flat JSON object with the string fields ticket, row and
 * col. parse walks the fields of the object and hands each value to parseField, which keeps only
 * the three known names. serialize writes only the fields that are not null and can leave out the
 * enclosing braces.
 */
package com.bravenix.pmkino3.models

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

// LoganSquare looks this mapper up by its generated class name
class `SeatSelectData$$JsonObjectMapper` : JsonMapper<SeatSelectData>() {

    @Throws(IOException::class)
    override fun parse(jp: JsonParser): SeatSelectData? {
        val instance = SeatSelectData()
        // A parser that has just been created has no current token, so it is advanced once before
        // the object check at 935 looks at the first token.
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            // Any top-level value that is not an object, such as an array or a string, is skipped
            // whole and null is returned.
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            // Moves from the field name to its value before parseField reads it.
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // After each field this skips a nested object or array, for example one under an
            // unknown name, so the loop resumes at the next field name; on a scalar it does
            // nothing.
            jp.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: SeatSelectData, fieldName: String?, jp: JsonParser) {
        // Unknown names fall through. getValueAsString turns scalars into text, so {"row":12}
        // gives "12", and it gives null for a JSON null or an object.
        when (fieldName) {
            "ticket" -> instance.ticket = jp.getValueAsString(null)
            "row" -> instance.row = jp.getValueAsString(null)
            "col" -> instance.col = jp.getValueAsString(null)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: SeatSelectData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // With writeStartAndEnd false, the three fields are written into an object the caller has
        // already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        `object`.ticket?.let { jsonGenerator.writeStringField("ticket", it) }
        `object`.row?.let { jsonGenerator.writeStringField("row", it) }
        `object`.col?.let { jsonGenerator.writeStringField("col", it) }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
