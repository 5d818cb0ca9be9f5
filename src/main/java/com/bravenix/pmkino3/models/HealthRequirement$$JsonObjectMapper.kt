/*
 * Reads and writes HealthRequirement as JSON through the LoganSquare mapper contract. parse checks
 * that the input is an object, then for each member advances to its value, hands it to parseField
 * and skips any nested content. serialize writes both fields, optionally wrapped in braces.
 */
package com.bravenix.pmkino3.models

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

import java.io.IOException

// LoganSquare looks this mapper up by its generated class name
class `HealthRequirement$$JsonObjectMapper` : JsonMapper<HealthRequirement>() {

    @Throws(IOException::class)
    override fun parse(jp: JsonParser): HealthRequirement? {
        val instance = HealthRequirement()
        // A fresh parser has no current token yet, so it is advanced once before the object check.
        if (jp.currentToken == null) {
            jp.nextToken()
        }

        // Non-object input such as an array or scalar is skipped whole and yields null, not an
        // empty instance.
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // Unknown fields with array or object values are skipped here, so the loop resumes at
            // the next field name.
            jp.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: HealthRequirement, fieldName: String?, jp: JsonParser) {
        // A JSON null description becomes an empty string; unrecognised names are ignored.
        when (fieldName) {
            "contactInfoDescription" -> instance.contactInfoDescription = jp.getValueAsString(null) ?: ""
            "contactInfoRequired" -> instance.contactInfoRequired = jp.getValueAsBoolean()
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: HealthRequirement, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false lets a caller write these fields inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        if (`object`.contactInfoDescription != null) {
            jsonGenerator.writeStringField("contactInfoDescription", `object`.contactInfoDescription)
        }
        jsonGenerator.writeBooleanField("contactInfoRequired", `object`.contactInfoRequired)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
