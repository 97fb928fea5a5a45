/*
 * Checks the dispenser end to end through its windows. Clicks on options and seats must arrive in
 * its queue as chars. A full sale, run on its own thread, must enforce the ticket count, take
 * payment with the gold card and print a receipt. The next sale must then show the seats sold.
 */
package selsaro;

import java.awt.Color;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.SwingTestSupport.*;

class CinemaTicketDispenserTest {

    private final CinemaTicketDispenser dispenser = new CinemaTicketDispenser();

    @AfterEach
    void closeWindows() {
        close(dispenser);
    }

    @Test
    void optionAndSeatClicksReachTheDispenser() {
        // Options A to F of the main panel, in the order initComponents adds them
        int[] options = {6, 3, 4, 2, 0, 1};
        for (int i = 0; i < options.length; i++) {
            click(label(dispenser, MAIN, options[i]));
            // Each option click queues one char, 'A' + i, which waitEvent reads within a second.
            assertEquals((char) ('A' + i), dispenser.waitEvent(1));
        }
        dispenser.screen.showSeatPanel(8, 12);
        // The seat is clicked only once the plan has been laid out and the seat has a size.
        waitUntil("the seat plan", () -> seat(dispenser, 12, 3, 5).getWidth() > 0);
        click(seat(dispenser, 12, 3, 5));
        // Row 3, column 5 arrives as 3 << 8 | 5, which is 773.
        assertEquals(3 << 8 | 5, dispenser.waitEvent(1));
        // No other char was queued, so waitEvent times out after a second and returns 0.
        assertEquals(0, dispenser.waitEvent(1));
    }

    @Test
    void aSaleSellsTheChosenSeats() throws Exception {
        // sellTickets blocks in waitEvent between steps, so it runs on its own thread while the
        // test clicks.
        Thread sale = new Thread(dispenser::sellTickets);
        sale.start();
        // Main index 3 is option B, which reads "2 tickets".
        waitUntil("the main panel", () -> label(dispenser, MAIN, 3).getText().contains("2 tickets"));
        click(label(dispenser, MAIN, 3));
        // 4 fixed labels plus 8 × 12 seats make 100 components, and the last seat must be laid out
        // and free before clicking.
        waitUntil("the seat plan", () -> label(dispenser, SEATS, 0).getParent().getComponentCount() == 4 + 8 * 12
                && seat(dispenser, 12, 8, 12).getWidth() > 0 && seat(dispenser, 12, 8, 12).getText().equals(" "));
        // Column 7 is the aisle, marked 0 and hidden.
        assertFalse(onEdt(() -> seat(dispenser, 12, 1, 7).isVisible()), "the aisle is hidden");
        click(seat(dispenser, 12, 3, 5));
        // Seat index 2 is Pay (option A); with 1 seat chosen out of 2 the sale loop ignores it.
        click(label(dispenser, SEATS, 2)); // Pay, refused with one seat
        click(seat(dispenser, 12, 3, 6));
        waitUntil("the second seat", () -> seat(dispenser, 12, 3, 6).getText().equals("X"));
        assertTrue(onEdt(() -> label(dispenser, SEATS, 0).getParent().isVisible()), "Pay was refused");
        click(label(dispenser, SEATS, 2));
        waitUntil("the payment", () -> label(dispenser, MESSAGE, 3).getParent().isVisible());

        // The gold card satisfies the retainCard loop in sellTickets, which then writes the
        // receipt and expels the card.
        click(card(dispenser, 1));
        CreditCard gold = dispenser.cards.getInsertedCard();
        // Only the last four digits are shown, zero padded; a number ending in 0042 gives "0042".
        String lastDigits = String.format("%04d", gold.getCardNumber() % 10000);
        waitUntil("the card expelled", () -> label(dispenser, MESSAGE, 3).getText().contains("take your card")
                && label(dispenser, SLOT, 2).isVisible());
        String receipt = onEdt(() -> label(dispenser, MESSAGE, 3).getText());
        assertTrue(receipt.contains("Row 3 seat 5") && receipt.contains("Row 3 seat 6") && receipt.contains(lastDigits), receipt);
        // Taking the waiting gold card lets expellCard succeed, so the sale ends without retaining
        // it.
        click(label(dispenser, SLOT, 2));
        sale.join(5000);
        assertFalse(sale.isAlive());
        assertTrue(onEdt(() -> card(dispenser, 1).isVisible()), "the card is back among the cards");

        Thread next = new Thread(dispenser::sellTickets);
        next.start();
        // Main index 6 is option A, one ticket.
        click(label(dispenser, MAIN, 6));
        // The old plan showed these seats as chosen, red; the new one shows them sold, black
        waitUntil("the next plan", () -> seat(dispenser, 12, 3, 5).getForeground().equals(Color.black)
                && seat(dispenser, 12, 3, 5).getText().equals("X")
                && seat(dispenser, 12, 3, 6).getForeground().equals(Color.black)
                && seat(dispenser, 12, 3, 6).getText().equals("X"));
        // Seat index 0 is Cancel (option B), which makes sellTickets return.
        click(label(dispenser, SEATS, 0)); // Cancel
        next.join(5000);
        assertFalse(next.isAlive());
    }
}
