/*
 * Checks that JsonUtils maps a bean to JSON and back, parses a JSON array into a typed list, and
 * raises IOException on malformed input. It runs on the plain JVM without Robolectric.
 */
package pmti.ldonios.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

public class JsonUtilsTest {

	/**
	 * Public and static, with a no-arg constructor and getter/setter pairs, so the mapper can
	 * create it and fill name and count by property name.
	 */
	public static class Item {
		private String name;
		private int count;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
	}

	@Test
	public void objectsRoundTripAndArraysBecomeLists() throws Exception {
		Item item = new Item();
		item.setName("apk");
		item.setCount(2);
		String json = JsonUtils.objToJson(item);
		Item back = (Item) JsonUtils.jsonToCustomObj(json, Item.class);
		assertEquals("apk", back.getName());
		assertEquals(2, back.getCount());

		// The list holds the round-tripped object first and a literal second, so index 1 checks
		// values that did not come from objToJson.
		List<Item> items = JsonUtils.jsonArrayToList("[" + json + ",{\"name\":\"b\",\"count\":5}]", Item.class);
		assertEquals(2, items.size());
		assertEquals("b", items.get(1).getName());
		assertEquals(5, items.get(1).getCount());
	}

	@Test
	public void malformedJsonThrows() {
		assertThrows(IOException.class, () -> JsonUtils.jsonToCustomObj("{\"name\":", Item.class));
		assertThrows(IOException.class, () -> JsonUtils.jsonArrayToList("[{]", Item.class));
	}
}
