/*
 * Maps between JSON text and Java objects through one shared Jackson ObjectMapper, which all three
 * methods use with its default settings.
 */
package pmti.ldonios.lib.utils;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class JsonUtils {
	
	/**
	 * One static mapper serves every call; any change to its configuration affects all callers.
	 */
	public static final ObjectMapper mapper = new ObjectMapper();
	
	@SuppressWarnings("unchecked")
	public static <T> List<T> jsonArrayToList(String content, Class<?> clazz) 
	throws JsonParseException, JsonMappingException, IOException{
		// The collection type tells Jackson the element class, so each array entry is bound to
		// clazz rather than to a generic map; the unchecked cast holds only if T matches clazz.
		return (List<T>) mapper.readValue(content, 
				TypeFactory.defaultInstance().constructCollectionType(List.class, clazz));
	}
	
	public static Object jsonToCustomObj(String content, Class<?> clazz) 
	throws JsonParseException, JsonMappingException, IOException{
		return mapper.readValue(content, clazz);
	}
	
	public static String objToJson(Object obj) 
	throws JsonGenerationException, JsonMappingException, IOException{
		// Jackson writes the JSON as bytes into this in-memory buffer, which is then turned into a
		// String.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mapper.writeValue(out, obj);
		byte[] data = out.toByteArray();
		return new String(data);
	}
}
