/*
 * Checks Validator on mobile numbers, 18- and 15-character identity numbers and email addresses,
 * each with inputs that must pass and inputs that must fail.
 */
package com.fennemex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(Validator.validatePhone("13800138000"));
        assertFalse(Validator.validatePhone("12800138000"));
        assertFalse(Validator.validatePhone("1380013800"));
    }

    @Test
    public void eighteenCharacterCardNeedsItsCheckDigit() {
        assertTrue(Validator.validateCard("11010519491231002X"));
        assertTrue(Validator.validateCard("11010519491231002x"));
        assertTrue(Validator.validateCard("440304199001011233"));
        // The first 17 digits weighted 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 sum to
        // 196. 196 mod 11 is 9, whose check character is 3, so the same number ending in 4 must
        // fail.
        assertFalse(Validator.validateCard("440304199001011234"));
        assertFalse(Validator.validateCard("110105194912310021"));
    }

    @Test
    public void oldCardIsFifteenDigits() {
        assertTrue(Validator.validateCard("110105491231002"));
        assertFalse(Validator.validateCard("11010549123100X"));
    }

    @Test
    public void email() {
        assertTrue(Validator.checkEmail("user.name@mail.example.com"));
        assertFalse(Validator.checkEmail("user@example"));
        assertFalse(Validator.checkEmail("user.example.com"));
    }
}
