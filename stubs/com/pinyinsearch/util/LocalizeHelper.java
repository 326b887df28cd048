// Stand-in for the pinyinsearch library's util.LocalizeHelper: searches the names it is given by their pinyin
// (pinyin4j): whole syllables, their initials or any prefix of each ("zs", "zhs", "zhangs" find 张三), in order from
// any character of the name; a query with other characters is found as it is in the name or the phone number. It
// also gives the letters that can come next in a match, for the letter panel (all first letters for an empty query;
// "#" for a name that starts with no letter). Obfuscated names kept: a(listener), a(list), a(list, async listener),
// b().
package com.pinyinsearch.util;

import com.pinyinsearch.model.SearchBufferInfo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalizeHelper {

    public interface IOnDataLoadListener {
        void onDataLoadSuccess();

        void onDataLoadFailed();
    }

    public interface AysnParseDatasLisenter {
        void getResult(boolean isOk);
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static final Map<Character, String[]> READINGS = new ConcurrentHashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LocalizeHelper-parse");
        t.setDaemon(true);
        return t;
    });

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private IOnDataLoadListener dataLoadListener;
    private List<SearchBufferInfo> items = new ArrayList<>();
    /** Per item and per character of its name: the ways it can be typed (pinyin readings, or the letter/digit). */
    private List<String[][]> readings = new ArrayList<>();
    private List<SearchBufferInfo> matches = new ArrayList<>();
    private final TreeSet<String> enableLetters = new TreeSet<>();
    private String searchText = "";

    /** Whom to tell that the items given by a(list) are ready (or could not be read). */
    public void a(IOnDataLoadListener listener) {
        this.dataLoadListener = listener;
    }

    /** The items to search; reads their names at once, then tells the IOnDataLoadListener. */
    public void a(List<SearchBufferInfo> infos) {
        boolean ok = parse(infos);
        IOnDataLoadListener l = dataLoadListener;
        if (l != null) {
            if (ok) l.onDataLoadSuccess();
            else l.onDataLoadFailed();
        }
    }

    /**
     * As a(list), on the background worker thread, which takes the lists in the order given (the last one given
     * stays); then listener hears whether it went well.
     */
    public void a(final List<SearchBufferInfo> infos, final AysnParseDatasLisenter listener) {
        WORKER.execute(() -> {
            boolean ok = parse(infos);
            IOnDataLoadListener l = dataLoadListener;
            if (l != null) {
                if (ok) l.onDataLoadSuccess();
                else l.onDataLoadFailed();
            }
            if (listener != null) listener.getResult(ok);
        });
    }

    /** The same as a(list). */
    public void setSearchBuffers(List<SearchBufferInfo> infos) {
        a(infos);
    }

    /** All items given. */
    public synchronized List<SearchBufferInfo> b() {
        return items;
    }

    public synchronized List<SearchBufferInfo> getAllItems() {
        return items;
    }

    public synchronized List<SearchBufferInfo> getBufferInfos() {
        return items;
    }

    public synchronized List<SearchBufferInfo> getMatches() {
        return matches;
    }

    public synchronized String getSearchText() {
        return searchText;
    }

    /** The letters that can follow the search text in a match, in order. */
    public synchronized List<String> getEnableLetters() {
        return new ArrayList<>(enableLetters);
    }

    /** getEnableLetters() as one string. */
    public synchronized String getLocalizedLetters() {
        return String.join("", enableLetters);
    }

    private boolean parse(List<SearchBufferInfo> infos) {
        try {
            List<SearchBufferInfo> newItems = infos == null ? new ArrayList<>() : new ArrayList<>(infos);
            List<String[][]> newReadings = new ArrayList<>(newItems.size());
            for (SearchBufferInfo info : newItems) newReadings.add(readingsOf(info.getName()));
            synchronized (this) {
                items = newItems;
                readings = newReadings;
                search(searchText);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Finds the items the text matches (all items for an empty text), keeping their order. */
    public synchronized void search(String text) {
        searchText = text == null ? "" : text;
        String q = searchText.trim().toUpperCase(Locale.ROOT);
        List<SearchBufferInfo> found = new ArrayList<>();
        enableLetters.clear();
        boolean letters = q.chars().allMatch(c -> c >= 'A' && c <= 'Z');
        for (int i = 0; i < items.size(); i++) {
            SearchBufferInfo info = items.get(i);
            info.getMatchKeywords().setLength(0);
            boolean hit;
            if (q.isEmpty()) {
                hit = true;
                enableLetters.add(firstLetter(readings.get(i)));
            } else if (letters) {
                hit = matchPinyin(info, readings.get(i), q);
            } else {
                hit = matchPlain(info, q);
            }
            if (hit) found.add(info);
        }
        matches = found;
    }

    /** "#" unless the name starts with a letter (or a character read as one). */
    private static String firstLetter(String[][] chars) {
        if (chars.length > 0 && chars[0].length > 0) {
            char c = chars[0][0].charAt(0);
            if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        }
        return "#";
    }

    /** The name or the phone number holds the text as it is. */
    private static boolean matchPlain(SearchBufferInfo info, String q) {
        String name = info.getName() == null ? "" : info.getName();
        int at = name.toUpperCase(Locale.ROOT).indexOf(q);
        if (at >= 0) {
            info.getMatchKeywords().append(name, at, at + q.length());
            return true;
        }
        String phone = info.getPhoneNumber();
        if (phone != null && phone.contains(q)) {
            info.getMatchKeywords().append(q);
            return true;
        }
        return false;
    }

    /** Some run of characters of the name can be typed as q; the first such run becomes the keywords. */
    private boolean matchPinyin(SearchBufferInfo info, String[][] chars, String q) {
        boolean hit = false;
        for (int start = 0; start < chars.length; start++) {
            int end = match(chars, start, q, 0);
            if (end > 0 && !hit) {
                hit = true;
                info.getMatchKeywords().append(info.getName(), start, end);
            }
        }
        return hit;
    }

    /**
     * Matches q[from..] against the characters from index c on, each typed as a prefix of one of its readings;
     * returns the end index of the first way found (or -1), and notes the letters any way could go on with.
     */
    private int match(String[][] chars, int c, String q, int from) {
        if (c >= chars.length || chars[c].length == 0) return -1;
        int found = -1;
        for (String reading : chars[c]) {
            for (int k = 1; k <= reading.length() && from + k <= q.length(); k++) {
                if (!q.regionMatches(from, reading, 0, k)) break;
                int end;
                if (from + k == q.length()) {
                    end = c + 1;
                    if (k < reading.length()) enableLetters.add(reading.substring(k, k + 1));
                    if (c + 1 < chars.length && chars[c + 1].length > 0) {
                        for (String next : chars[c + 1]) enableLetters.add(next.substring(0, 1));
                    }
                } else {
                    end = match(chars, c + 1, q, from + k);
                }
                if (found < 0) found = end;
            }
        }
        return found;
    }

    /** Per character: its pinyin readings (a Chinese character), itself (a letter or digit), or none. */
    private static String[][] readingsOf(String name) {
        if (name == null) return new String[0][];
        String[][] result = new String[name.length()][];
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isLetterOrDigit(ch) && ch < 0x80) {
                result[i] = new String[]{String.valueOf(Character.toUpperCase(ch))};
            } else {
                result[i] = READINGS.computeIfAbsent(ch, LocalizeHelper::pinyin);
            }
        }
        return result;
    }

    private static String[] pinyin(char ch) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
            if (all == null) return new String[0];
            LinkedHashSet<String> distinct = new LinkedHashSet<>();
            for (String s : all) {
                if (!s.isEmpty()) distinct.add(s);
            }
            return distinct.toArray(new String[0]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return new String[0];
        }
    }
}
