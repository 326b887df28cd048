/*
 * Decides whether a message text contains any blocked word. The word list is read once, on first
 * use, and then kept for the rest of the process; isFiltered scans the whole list on each call.
 */
package com.ralrimex.workgroup.im.utils;

import android.text.TextUtils;

import com.ralrimex.workgroup.im.session.ImSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 收到消息正文的屏蔽词过滤。屏蔽词取自 assets/filter_words.txt（UTF-8，每行一个，首次使用时读入）；
 * 没有这个文件时不屏蔽任何内容。
 */
public class ContentFilter {

	private static final String WORDS_FILE = "filter_words.txt";

	private static Set<String> words;

	/**
	 * @return 正文含有任一屏蔽词时为 true
	 */
	public static boolean isFiltered(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		for (String word : getWords()) {
			// A plain, case-sensitive substring test: with the word "ab", the text "xaby" is
			// filtered but "xAby" is not.
			if (text.contains(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Synchronized so that concurrent first callers load the file only once. words is assigned
	 * before the read, so a missing or unreadable file leaves an empty set that is never reloaded.
	 */
	private static synchronized Set<String> getWords() {
		if (words != null) {
			return words;
		}
		words = new HashSet<String>();
		InputStream in = null;
		try {
			in = ImSession.getAppContext().getAssets().open(WORDS_FILE);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					words.add(line);
				}
			}
		} catch (IOException e) {
			// 没有屏蔽词表
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return words;
	}
}
