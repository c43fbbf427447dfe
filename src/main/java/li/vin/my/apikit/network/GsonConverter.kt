/*
 * Holds one Gson whose Date adapter is wrapped in nullSafe, so JSON null and a null Date pass
 * through without reaching read or write.
 */
package li.vin.my.apikit.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.time.Instant
import java.util.Date

object GsonConverter {

    /** The API's dates are ISO-8601 texts in UTC. */
    val gsonConverter: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
            override fun write(writer: JsonWriter, value: Date) {
                // Instant.toString writes a UTC text ending in Z.
                writer.value(value.toInstant().toString())
            }

            override fun read(reader: JsonReader): Date = Date.from(Instant.parse(reader.nextString()))
        }.nullSafe())
        .create()
}
