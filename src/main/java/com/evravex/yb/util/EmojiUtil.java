/*
 * Encodes each character outside the Basic Multilingual Plane as its lowercase hex code point
 * between [e] and [/e], and decodes such tags back; other text passes unchanged, so U+1F600
 * becomes [e]1f600[/e].
 */
package com.evravex.yb.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情编码：基本平面以外的字符（emoji）写成 [e]十六进制码点[/e]，以便服务器按普通文本保存
 */
public class EmojiUtil {

	private static final Pattern ENCODED = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

	public static String encodeEmoji(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code point rather than by char, so a surrogate pair is read as one value and is
		// never split.
		for (int i = 0; i < str.length();) {
			int cp = str.codePointAt(i);
			if (Character.isSupplementaryCodePoint(cp)) {
				sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]");
			} else {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	public static String decodeEmoji(String str) {
		if (str == null) {
			return null;
		}
		Matcher m = ENCODED.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int cp = Integer.parseInt(m.group(1), 16);
			// A tag whose hex is not a valid code point, such as ffffff, is left as written.
			String emoji = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(emoji));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
