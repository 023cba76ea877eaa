/*
 * isPhone must accept 11-digit numbers such as 138, 186 and 199 prefixes. It must reject a bad
 * second digit, 10 or 12 digits, a letter, a landline-style number and the empty string.
 */
package com.albetia.youpu.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatUtilsTest {

	@Test
	public void isPhoneAcceptsOnlyMobileNumbers() {
		assertTrue(FormatUtils.isPhone("13812345678"));
		assertTrue(FormatUtils.isPhone("18600001111"));
		assertTrue(FormatUtils.isPhone("19912345678"));
		assertFalse(FormatUtils.isPhone("12812345678"));// 第二位不对
		assertFalse(FormatUtils.isPhone("1381234567"));// 10位
		assertFalse(FormatUtils.isPhone("138123456789"));// 12位
		assertFalse(FormatUtils.isPhone("1381234567a"));
		assertFalse(FormatUtils.isPhone("04118888888"));// 座机
		assertFalse(FormatUtils.isPhone(""));
	}
}
