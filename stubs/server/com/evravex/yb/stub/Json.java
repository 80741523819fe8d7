/*
 * Parses and writes JSON by hand: parse walks the text once with a shared cursor, value picks a
 * branch from the first character and recurses for objects and arrays, and write recurses over
 * maps, lists and scalars. Unlike the strict JSON grammar, a number is any run of +-0123456789.eE,
 * so "1-2" fails in Double.valueOf with NumberFormatException, and text cut short fails with
 * StringIndexOutOfBoundsException rather than through err.
 */
package com.evravex.yb.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: a small JSON reader and writer (objects become LinkedHashMap, arrays
 * ArrayList, integral numbers Long, other numbers Double).
 */
public final class Json {

	private final String text;
	private int pos;

	private Json(String text) {
		this.text = text;
	}

	public static Object parse(String text) {
		Json j = new Json(text);
		j.skipWhitespace();
		Object v = j.value();
		j.skipWhitespace();
		if (j.pos != text.length())
			throw j.err("trailing text");
		return v;
	}

	private RuntimeException err(String m) {
		return new IllegalArgumentException("JSON: " + m + " at " + pos);
	}

	private void skipWhitespace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private Object value() {
		if (pos >= text.length())
			throw err("end of text");
		char c = text.charAt(pos);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			pos++;
			skipWhitespace();
			if (text.charAt(pos) == '}') {
				pos++;
				return m;
			}
			while (true) {
				skipWhitespace();
				if (text.charAt(pos) != '"')
					throw err("key expected");
				String k = str();
				skipWhitespace();
				if (text.charAt(pos++) != ':')
					throw err("':' expected");
				skipWhitespace();
				m.put(k, value());
				skipWhitespace();
				char d = text.charAt(pos++);
				if (d == '}')
					return m;
				if (d != ',')
					throw err("',' or '}' expected");
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			pos++;
			skipWhitespace();
			if (text.charAt(pos) == ']') {
				pos++;
				return l;
			}
			while (true) {
				skipWhitespace();
				l.add(value());
				skipWhitespace();
				char d = text.charAt(pos++);
				if (d == ']')
					return l;
				if (d != ',')
					throw err("',' or ']' expected");
			}
		}
		if (c == '"')
			return str();
		if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		int st = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0)
			pos++;
		String n = text.substring(st, pos);
		if (n.isEmpty())
			throw err("value expected");
		if (n.matches("-?\\d+"))
			return Long.valueOf(n);
		return Double.valueOf(n);
	}

	private String str() {
		StringBuilder b = new StringBuilder();
		pos++;
		while (true) {
			char c = text.charAt(pos++);
			if (c == '"')
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 't': b.append('\t'); break;
			case 'r': b.append('\r'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: b.append(e);
			}
		}
	}

	public static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof String) {
			quote(b, (String) v);
		} else if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			if (d == Math.rint(d) && Math.abs(d) < 1e15)
				b.append((long) d);
			else
				b.append(d);
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first)
					b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}
}
