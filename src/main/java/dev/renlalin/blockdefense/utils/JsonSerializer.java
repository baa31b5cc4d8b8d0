/*
 * Converts objects to and from JSON text with libGDX's Json, making a new Json on every call;
 * deserialize returns Object, so callers cast.
 */
package dev.renlalin.blockdefense.utils;

import com.badlogic.gdx.utils.Json;

public class JsonSerializer
{
	public static String serialize(Object objectToSerialize)
	{
		Json json = new Json();
		return json.toJson(objectToSerialize);
	}
	
	public static Object deserialize(String jsonFormattedString, Class<?> classObject)
	{
		Json json = new Json();
		return json.fromJson(classObject, jsonFormattedString);
	}
}
