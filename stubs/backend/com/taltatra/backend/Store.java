// Stand-in for the app's backend server, which can't be had: the in-memory tables and files behind Backend.
package com.taltatra.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Tables of records (each a map of field name to value, "id" first), uploaded files by relative
 * path, and the SMS codes sent. Filled from the seed file; callers lock it while they work.
 */
final class Store {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Object> categories;
	final List<String> banners = new ArrayList<>();
	final String defaultAvatar;
	private int fileCount;

	Store(Path seedFile) {
		JSONObject seed;
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8),
					Feature.OrderedField);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the seed " + seedFile.toAbsolutePath(), e);
		}
		categories = seed.getJSONObject("categories");
		for (Map.Entry<String, Object> picture : seed.getJSONObject("pictures").entrySet()) {
			files.put(picture.getKey(), solidJpeg((String) picture.getValue()));
		}
		for (Object url : seed.getJSONArray("banners")) {
			banners.add((String) url);
		}
		defaultAvatar = seed.getString("defaultAvatar");
		for (String name : new String[] {"users", "supplies", "purchases", "topics", "offers", "orders",
				"feedback"}) {
			List<Map<String, Object>> rows = table(name);
			JSONArray seedRows = seed.getJSONArray(name);
			for (int i = 0; seedRows != null && i < seedRows.size(); i++) {
				Map<String, Object> row = new LinkedHashMap<>(seedRows.getJSONObject(i));
				if (row.get("pics") instanceof JSONArray) {
					TreeMap<Integer, String> pics = new TreeMap<>();
					JSONArray list = (JSONArray) row.get("pics");
					for (int p = 0; p < list.size(); p++) {
						pics.put(p, list.getString(p));
					}
					row.put("pics", pics);
				}
				rows.add(row);
			}
		}
	}

	List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	Map<String, Object> find(String table, Object id) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get("id")).equals(String.valueOf(id))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row under the next free id and returns it. */
	Map<String, Object> insert(String table, Map<String, Object> fields) {
		int id = 0;
		for (Map<String, Object> row : table(table)) {
			id = Math.max(id, num(row.get("id")));
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", id + 1);
		row.putAll(fields);
		table(table).add(row);
		return row;
	}

	boolean delete(String table, Object id) {
		return table(table).remove(find(table, id));
	}

	/** Keeps uploaded bytes and returns their relative path, e.g. "uploads/3.jpg". */
	String saveFile(byte[] data, String extension) {
		String path = "uploads/" + (++fileCount) + "." + extension;
		files.put(path, data);
		return path;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static int num(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A small JPEG of one colour, given as "#RRGGBB", standing in for a seed photo. */
	private static byte[] solidJpeg(String colour) {
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.decode(colour));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
