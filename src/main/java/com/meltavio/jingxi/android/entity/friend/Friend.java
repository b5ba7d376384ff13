/*
 * A User for friend lists, adding read access to the inherited nickName and mobile and a sort key
 * for the letter index. getPinyin takes the nickname, or the mobile when the nickname is null or
 * empty, and converts each character to uppercase toneless pinyin through pinyin4j.
 */
package com.meltavio.jingxi.android.entity.friend;

import com.meltavio.jingxi.android.entity.my.User;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 好友列表的数据bean，字段同用户信息
 */
public class Friend extends User {

    public Friend(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * 昵称的大写拼音（快速索引用），昵称为空时用手机号
     */
    public String getPinyin() {
        String name = (nickName == null || nickName.isEmpty()) ? mobile : nickName;
        if (name == null || name.isEmpty()) {
            // Both names missing gives "#".
            return "#";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings uses the first; syllables are joined without
                // separators.
                sb.append(pinyins[0]);
            } else {
                // Characters with no pinyin are kept, uppercased, e.g. "ab1" gives "AB1".
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }
}
