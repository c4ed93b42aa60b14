// Stand-in server helper: a small JSON reader and writer for the data set and the API answers.
package standin;

import java.util.*;

/** Objects read as LinkedHashMap, arrays as ArrayList, integers as Long, other numbers as Double. */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Parses one JSON value; throws IllegalArgumentException on malformed text. */
	static Object parse(String text) {
		Json j = new Json(text);
		try {
			Object v = j.value();
			j.ws();
			if (j.i == text.length()) {
				return v;
			}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			// reported below
		}
		throw new IllegalArgumentException("malformed JSON near offset " + j.i);
	}

	/** Builds an object from key, value pairs; a null value leaves its key out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			if (kv[k + 1] != null) {
				m.put((String) kv[k], kv[k + 1]);
			}
		}
		return m;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			if (!skip('}')) {
				do {
					ws();
					String key = string();
					expect(':');
					m.put(key, value());
				} while (skip(','));
				expect('}');
			}
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			if (!skip(']')) {
				do {
					l.add(value());
				} while (skip(','));
				expect(']');
			}
			return l;
		}
		if (c == '"') {
			return string();
		}
		for (String word : new String[] {"true", "false", "null"}) {
			if (s.startsWith(word, i)) {
				i += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
			i++;
		}
		String n = s.substring(start, i);
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
			if (c != '\\') {
				b.append(c);
				continue;
			}
			c = s.charAt(i++);
			switch (c) {
				case 'n' -> b.append('\n');
				case 'r' -> b.append('\r');
				case 't' -> b.append('\t');
				case 'u' -> {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
				}
				default -> b.append(c);
			}
		}
		return b.toString();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	private boolean skip(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!skip(c)) {
			throw new IndexOutOfBoundsException();
		}
	}

	private static void write(StringBuilder b, Object v) {
		if (v instanceof Map<?, ?> m) {
			String sep = "{";
			for (Map.Entry<?, ?> e : m.entrySet()) {
				b.append(sep);
				quote(b, e.getKey().toString());
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append(m.isEmpty() ? "{}" : "}");
		} else if (v instanceof Collection<?> l) {
			String sep = "[";
			for (Object o : l) {
				b.append(sep);
				write(b, o);
				sep = ",";
			}
			b.append(l.isEmpty() ? "[]" : "]");
		} else if (v instanceof String str) {
			quote(b, str);
		} else {
			b.append(v);
		}
	}

	private static void quote(StringBuilder b, String str) {
		b.append('"');
		for (char c : str.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
