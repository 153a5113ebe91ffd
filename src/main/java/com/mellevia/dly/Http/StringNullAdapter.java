/*
 * Gson adapter for String values that reads a JSON null as "" and writes a Java null as "".
 */
package com.mellevia.dly.Http;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串 null 与 "" 互转：读到 null 返回 ""，写 null 时写出 ""
 */
public class StringNullAdapter extends TypeAdapter<String> {
	@Override
	public String read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			// The null token must be consumed, or the reader would still be on it for the next
			// value.
			reader.nextNull();
			return "";
		}
		return reader.nextString();
	}

	@Override
	public void write(JsonWriter writer, String value) throws IOException {
		if (value == null) {
			writer.value("");
			return;
		}
		writer.value(value);
	}
}
