/*
 * Plain JUnit tests of RegUtil's static input checks, each pairing an accepted sample with a
 * rejected one at a boundary.
 */
package pritefen.zenratix.com.rxdayou.common;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules that login, register, search and the wallet forms rest on. */
public class RegUtilTest {
    @Test
    public void accountChecksTellPhoneEmailAndDyuuApart() {
        assertTrue(RegUtil.isPhone("13912345678"));
        // A 12 prefix is refused and 13 is accepted; ten digits are refused where eleven pass.
        assertFalse(RegUtil.isPhone("12912345678"));
        assertFalse(RegUtil.isPhone("1391234567"));
        assertTrue(RegUtil.isEmail("li.ming@mail.example.com"));
        assertFalse(RegUtil.isEmail("li.ming@mail"));
        assertTrue(RegUtil.isDyuu("100001"));
        assertFalse(RegUtil.isDyuu("012345"));
        // Null must be refused by all three checks; any one returning true fails the OR.
        assertFalse(RegUtil.isPhone(null) || RegUtil.isEmail(null) || RegUtil.isDyuu(null));
    }

    @Test
    public void passwordNicknameNumberAndIdCardRules() {
        assertTrue(RegUtil.isUsefulPassword("abc123"));
        // Five characters are refused and six accepted; an inner space is refused too.
        assertFalse(RegUtil.isUsefulPassword("abc12"));
        assertFalse(RegUtil.isUsefulPassword("abc 123"));
        assertTrue(RegUtil.isNickname("小明"));
        assertFalse(RegUtil.isNickname("   "));
        assertFalse(RegUtil.isNickname("一二三四五六七八九十一二三四五六"));
        assertTrue(RegUtil.isNumber("1200"));
        assertFalse(RegUtil.isNumber("-1"));
        assertTrue(RegUtil.isIdCard("11010519491231002X"));
        // Month 13 makes an ID number invalid; a trailing X passes.
        assertFalse(RegUtil.isIdCard("110105194913310021"));
    }
}
