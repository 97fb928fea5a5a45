/*
 * Checks that the formatted number has 16 digits once spaces are removed, that it equals
 * getCardNumber, and that the PIN is the last four digits times 23, mod 10000: 0042 gives 966.
 */
package selsaro;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CreditCardTest {

    @Test
    void theNumberIsTheFormattedOneAndThePinFollowsFromIt() {
        CreditCard card = new CreditCard();
        String digits = card.getFormatedCardNumber().replace(" ", "");
        assertEquals(16, digits.length());
        assertEquals(Long.parseLong(digits), card.getCardNumber());
        assertEquals(Long.parseLong(digits.substring(12)) * 23 % 10000, card.getPassword());
    }
}
