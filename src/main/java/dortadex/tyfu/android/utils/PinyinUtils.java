/*
 * Converts Chinese text to pinyin with pinyin4j. getPingYin spells each character in the range
 * U+4E00–U+9FA5 as lowercase pinyin without tones, writes ü as v, takes the first reading of each
 * character and copies all other characters unchanged. converterToFirstSpell returns the uppercase
 * initial of the first character, or "#".
 */
package dortadex.tyfu.android.utils;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 * */
public class PinyinUtils {

	/**
	 * 获取拼音
	 * 
	 * @param src
	 * @return
	 */
	public static String getPingYin(String src) {
		String[] temp;
		char[] srcChar;
		// Leading and trailing whitespace is dropped first. A null src throws
		// NullPointerException.
		srcChar = src.trim().toCharArray();

		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

		String pinyin = "";
		try {
			for (int i = 0; i < srcChar.length; i++) {
				// Each character is tested alone as a one-character string, so "中a1" becomes
				// "zhonga1".
				if (Character.toString(srcChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					temp = PinyinHelper.toHanyuPinyinStringArray(srcChar[i],
							defaultFormat);
					// Characters with several readings use the first one. If pinyin4j gives no
					// reading, the character itself is kept.
					pinyin += temp != null && temp.length > 0 ? temp[0] : Character.toString(srcChar[i]);
				} else {
					pinyin += Character.toString(srcChar[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// The string built up to that point is returned.
			e.printStackTrace();
		}
		return pinyin;
	}

	/*
	 * 汉字转换位汉语拼音首字母
	 */
	public static String converterToFirstSpell(String chines) {
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Empty input gives "#". The input is not trimmed, so a leading space is kept as the
		// result " ". Example: "张三" gives "Z".
		if (nameChar.length > 0) {
			try {
				String[] names = PinyinHelper.toHanyuPinyinStringArray(
						nameChar[0], defaultFormat);
				if (names != null && names.length > 0) {
					// Only the first letter of the first reading is kept.
					pinyinName = pinyinName + names[0].charAt(0);
				} else {
					pinyinName += nameChar[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyinName += "#";
				e.printStackTrace();
			}
		} else {
			pinyinName += "#";
		}
		// Also uppercases non-Chinese first characters, so "abc" gives "A".
		return pinyinName.toUpperCase(Locale.getDefault());
	}
}
