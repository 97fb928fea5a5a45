/*
 * Gives each card a number picked at random from a fixed list, keeping both the spaced and the
 * digits-only form, and derives its PIN from that number once in the constructor. The removed flag
 * can only go from false to true.
 */
package selsaro;

import java.util.Random;

class CreditCard {
    private String formatedCardNumber;
    private long cardNumber;
    private final int password;
    private boolean removed;

    private String[] formatedCardNumbers = {"1234 5678 9010 1112", "6434 1213 4723 4244", "1409 0303 1501 0101", "9932 1212 5891 1127", "3312 1235 1196 1294", "8214 2345 1211 1245", "2324 2186 2345 1166", "4321 1256 2324 1134", "7675 1127 3489 9918", "5652 1167 2309 2482"};

    CreditCard() {
        // This must run before the PIN is computed, because the PIN reads cardNumber.
        generateNumber();
        // The PIN is derived from the card number (at most four digits)
        password = (int) ((this.cardNumber * 23) % 10000);
        removed = false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    String getFormatedCardNumber() {
        return this.formatedCardNumber;
    }

    long getCardNumber() {
        return this.cardNumber;
    }

    int getPassword() {
        return password;
    }

    private void generateNumber() {
        Random r = new Random();
        int choice = r.nextInt(formatedCardNumbers.length);
        formatedCardNumber = formatedCardNumbers[choice];
        // Stripping spaces turns "1234 5678 9010 1112" into 1234567890101112, and sixteen digits
        // fit in a long.
        cardNumber = Long.parseLong(formatedCardNumbers[choice].replaceAll("\\s+", ""));
    }
}
