/*
 * Converts Chinese text to pinyin with pinyin4j, lowercase and without tones, then capitalizes
 * each syllable and writes u: as v. When a character has several distinct readings, a dictionary
 * asset is loaded once into the singleton. It maps each reading to the items that use it, and is
 * checked against the neighbouring characters to pick one reading. Listed punctuation is stripped
 * first, and characters at or below code 128 pass through unchanged.
 */
package com.drasalin.android.util;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>文件描述：汉字转拼音小助手<p>
 */
@SuppressWarnings("unused")
public class PinyinUtil {
    /**
     * The only instance. It holds the dictionary that is filled on the first conversion.
     */
    private static final PinyinUtil instance = new PinyinUtil();
    /**
     * Created lazily by getPinyinFormat and reused after that.
     */
    private static HanyuPinyinOutputFormat pinyinFormat;
    /**
     * Maps a toneless reading in v form to the list of items read with it, taken from the asset.
     */
    private HashMap<String, List<String>> dictionary = new HashMap<String, List<String>>();

    /**
     * A reading missing from the dictionary gives null here, which counts as no match.
     */
    private static boolean containsItem(List<String> items, String item) {
        if (items == null) {
            return false;
        }
        return items.contains(item);
    }

    /**
     * Upper-cases only the first character, so zhong becomes Zhong. Null or empty input gives
     * null.
     */
    private static String capitalize(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        str = new StringBuilder(str).replace(0, 1, str.substring(0, 1).toUpperCase()).toString();
        return str;
    }

    private static HanyuPinyinOutputFormat getPinyinFormat() {
        if (pinyinFormat == null) {
            pinyinFormat = new HanyuPinyinOutputFormat();
            pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }
        return pinyinFormat;
    }

    /**
     * Returns the cached map once it is filled, so the asset is read only until a load yields
     * entries. Each line has the form reading#item item, for example a#x y gives key a with items
     * [x, y]. A later line with the same key replaces the earlier one.
     */
    private HashMap<String, List<String>> loadDictionary(Context context) {
        if (!dictionary.isEmpty()) {
            return dictionary;
        }
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open("util_py4j.dic"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset can't be opened, an exception is thrown rather than an empty map returned,
        // so conversion can't go on without the dictionary.
        if (inputReader == null) {
            throw new NullPointerException("inputReader == null");
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(inputReader);
            String line;
            while ((line = reader.readLine()) != null) {
                String[] temp = line.split("#");
                String key = temp[0];
                String value = temp[1];
                if (value == null) {
                    continue;
                }
                String[] items = value.split(" ");
                // Arrays.asList gives a fixed-size list backed by the split array.
                List<String> list = Arrays.asList(items);
                dictionary.put(key, list);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dictionary;
    }

    /**
     * 把汉字转化为拼音(每个字符有可能有多个读音，按词典中包含当前字符的词组选择读音)
     */
    public static String convertToPinyin(Context context, String str) {
        Map<String, List<String>> dictionary = PinyinUtil.instance.loadDictionary(context);
        StringBuilder result = new StringBuilder();
        // Strips the listed ASCII and full-width punctuation before any lookup. All positions used
        // below refer to this cleaned string.
        str = str.replaceAll("[`~!@#$%^&*()（）+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "");
        char[] chars = str.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            char ch = chars[i];
            // Characters above 128 go to pinyin4j. The rest, including digits and Latin letters,
            // are copied unchanged.
            if (ch > 128) {
                String[] pinyins = null;
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(ch, getPinyinFormat());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
                // If no reading comes back, the character is copied as is.
                if (pinyins == null) {
                    result.append(ch);
                    i++;
                    continue;
                }
                // One reading, or several identical ones, is used directly. Only readings that
                // really differ need the dictionary.
                if (pinyins.length == 1) {
                    result.append(capitalize(replaceUWithV(pinyins[0])));
                } else if (allSame(pinyins)) {
                    result.append(capitalize(replaceUWithV(pinyins[0])));
                } else {
                    boolean isFound = false;
                    // This equals len, since str and chars hold the same text.
                    int length = str.length();
                    pyloop:
                    for (String pinyin : pinyins) {
                        String key = replaceUWithV(pinyin);
                        List<String> items_ = dictionary.get(key);
                        // Tries each reading in order against windows around i: 3 chars from i, 2
                        // from i, 3 ending at i, 2 ending at i, then 3 centred on i. The first
                        // reading whose list contains a window wins. For ABC with i at B, the
                        // windows checked are BC, AB and ABC.
                        if (i + 3 <= length && containsItem(items_, str.substring(i, i + 3))) {
                            result.append(capitalize(key));
                            isFound = true;
                            break pyloop;
                        }
                        if (i + 2 <= length && containsItem(items_, str.substring(i, i + 2))) {
                            result.append(capitalize(key));
                            isFound = true;
                            break pyloop;
                        }
                        if (i - 2 >= 0 && i + 1 <= length && containsItem(items_, str.substring(i - 2, i + 1))) {
                            result.append(capitalize(key));
                            isFound = true;
                            break pyloop;
                        }
                        if (i - 1 >= 0 && i + 1 <= length && containsItem(items_, str.substring(i - 1, i + 1))) {
                            result.append(capitalize(key));
                            isFound = true;
                            break pyloop;
                        }
                        if (i - 1 >= 0 && i + 2 <= length && containsItem(items_, str.substring(i - 1, i + 2))) {
                            result.append(capitalize(key));
                            isFound = true;
                            break pyloop;
                        }
                    }
                    // With no word match, falls back to a reading whose list holds the single
                    // character. If no reading's list does, nothing is appended for this
                    // character.
                    if (!isFound) {
                        String item = String.valueOf(ch);
                        for (String pinyin : pinyins) {
                            String key = replaceUWithV(pinyin);
                            List<String> items = dictionary.get(key);
                            if (containsItem(items, item)) {
                                result.append(capitalize(key));
                                break;
                            }
                        }
                    }
                }
            } else {
                result.append(chars[i]);
            }
            i++;
        }
        return result.toString();
    }

    /**
     * flag stays empty only when no adjacent pair differs. An array of one or zero entries
     * therefore counts as all the same.
     */
    private static boolean allSame(String[] pinyins) {
        String flag = "";
        for (int i = 0; i < pinyins.length - 1; i++) {
            if (!pinyins[i].equals(pinyins[i + 1])) {
                flag = "false";
            }
        }
        return "".equals(flag);
    }

    /**
     * 把 u: 替换为 v
     */
    private static String replaceUWithV(String str) {
        // pinyin4j writes ü as u:, so lu: becomes lv. Dictionary keys are looked up in this v
        // form.
        if (str.contains("u:")) {
            str = str.replace("u:", "v");
        }
        return str;
    }
}
