/*
 * Drives the credit card window and the slot images with clicks, as a customer would, and checks
 * who holds the card after each step. The first test covers inserting one card, refusing a second
 * while the slot is busy, and taking a waiting card back. The second covers an expelled card that
 * is taken and one that is left, drawn back in and retired, after which it never reappears. Each
 * test builds its own dispenser and disposes both windows afterwards.
 */
package selsaro;

import javax.swing.JLabel;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.SwingTestSupport.*;

class CardRepositoryTest {

    private final CinemaTicketDispenser dispenser = new CinemaTicketDispenser();
    /**
     * Index 0 of the card window is the red card and index 1 the gold one, in the order
     * initComponents adds them.
     */
    private final JLabel red = card(dispenser, 0);
    private final JLabel gold = card(dispenser, 1);
    /** The slot's images: empty, red waiting, gold waiting, red inside, gold inside */
    private final JLabel emptySlot = label(dispenser, SLOT, 0);
    private final JLabel redWaiting = label(dispenser, SLOT, 1);

    @AfterEach
    void closeWindows() {
        close(dispenser);
    }

    @Test
    void aCardGoesInOnlyWhileTheSlotIsEmptyAndCanBeTakenBack() {
        click(red);
        CreditCard inserted = dispenser.cards.getInsertedCard();
        // The red label shows the number of the card the repository now holds, so the card
        // inserted is the red one.
        assertTrue(onEdt(red::getText).contains(inserted.getFormatedCardNumber()));
        assertTrue(onEdt(redWaiting::isVisible));
        assertFalse(onEdt(emptySlot::isVisible));
        assertFalse(onEdt(red::isVisible));

        // With the red card in the slot, insertGoldCard refuses, so the gold label stays visible
        // and the inserted card is unchanged.
        click(gold);
        assertTrue(onEdt(gold::isVisible), "the slot is busy");
        assertSame(inserted, dispenser.cards.getInsertedCard());

        // Clicking the waiting red image hands the card back: its label shows again, the slot
        // shows empty and no card is inserted.
        click(redWaiting);
        assertTrue(onEdt(red::isVisible));
        assertTrue(onEdt(emptySlot::isVisible));
        assertNull(dispenser.cards.getInsertedCard());
    }

    @Test
    void anExpelledCardIsTakenOrRetiredForGood() throws Exception {
        CinemaTicketDispenserScreen screen = dispenser.screen;
        click(red);
        assertTrue(screen.retainCard());
        // expellCard blocks for up to 10 seconds waiting for the card to be taken, so it runs on
        // another thread while this one clicks the slot.
        CompletableFuture<Boolean> taken = CompletableFuture.supplyAsync(() -> screen.expellCard(10));
        waitUntil("the card expelled", redWaiting::isVisible);
        click(redWaiting);
        assertTrue(taken.get());

        click(red);
        CreditCard card = dispenser.cards.getInsertedCard();
        assertTrue(screen.retainCard());
        // Nobody clicks, so after one second expellCard returns false, and the card can then be
        // drawn back in and retired.
        assertFalse(screen.expellCard(1), "left in the slot");
        assertTrue(screen.retainCard());
        assertTrue(screen.retireCard(card));
        assertFalse(onEdt(red::isVisible));
        assertTrue(onEdt(gold::isVisible));
        click(gold);
        // Index 2 of the slot is the waiting gold card; taking it back reshows only the cards not
        // retired, so red stays hidden.
        click(label(dispenser, SLOT, 2));
        assertFalse(onEdt(red::isVisible), "a retired card stays gone");
        assertTrue(onEdt(gold::isVisible));
    }
}
