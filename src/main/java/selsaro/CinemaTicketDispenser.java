package selsaro;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A cinema ticket dispenser: it owns the screen and the customer's credit cards beside it, and
 * sells tickets for a room of 8 rows and 12 columns, whose column 7 is an aisle.
 */
public class CinemaTicketDispenser {

    /**
     * Rows of the room
     */
    private static final int ROWS = 8;
    /**
     * Columns of the room, the aisle included
     */
    private static final int COLUMNS = 12;
    /**
     * Column without seats
     */
    private static final int AISLE = 7;

    /**
     * Screen of the dispenser
     */
    final CinemaTicketDispenserScreen screen;
    /**
     * Credit cards beside the dispenser
     */
    final CardRepository cards;
    /**
     * Chars sent by the screen, waiting to be read
     */
    private final LinkedBlockingQueue<Character> events = new LinkedBlockingQueue<Character>();
    /**
     * Seats sold in earlier sales, by row and column from 0
     */
    private final boolean[][] sold = new boolean[ROWS][COLUMNS];

    /**
     * Constructor de la clase: shows the screen and, beside it, the credit cards
     */
    CinemaTicketDispenser() {
        screen = new CinemaTicketDispenserScreen(this);
        cards = new CardRepository(screen);
        screen.setCards(cards);
        cards.setLocation(screen.getX() + screen.getWidth(), screen.getY());
        cards.setVisible(true);
        // Shown last, the screen has the focus, so that it gets F5
        screen.setVisible(true);
    }

    /**
     * Receives a char from the screen, on the Swing event thread
     *
     * @param c 'A' to 'F' for an option, row << 8 | column for a seat
     */
    void insertChar(char c) {
        events.add(c);
    }

    /**
     * Waits for the next char from the screen
     *
     * @param seconds Seconds to wait at most
     * @return the char, 0 when none came in time
     */
    char waitEvent(int seconds) {
        try {
            Character c = events.poll(seconds, TimeUnit.SECONDS);
            return c == null ? 0 : c;
        } catch (InterruptedException ex) {
            return 0;
        }
    }

    /**
     * Sells the tickets of one customer: how many, which seats, the payment with a credit card
     * and the receipt. Runs on the dispenser's own thread, never on the Swing event thread.
     */
    void sellTickets() {
        screen.setTitleMessage("Cinema tickets");
        screen.setDescription("How many tickets do you want?");
        for (int i = 0; i < 6; i++) {
            screen.setOption(i, (i + 1) + (i == 0 ? " ticket" : " tickets"));
        }
        screen.showScreenPanel();
        char event;
        do {
            event = waitEvent(60);
        } while ((event < 'A') || (event > 'F'));
        int tickets = event - 'A' + 1;

        screen.setTitleMessage("Choose " + tickets + (tickets == 1 ? " seat" : " seats"));
        screen.setOption(0, "Pay");
        screen.setOption(1, "Cancel");
        screen.showSeatPanel(ROWS, COLUMNS);
        for (int row = 1; row <= ROWS; row++) {
            for (int col = 1; col <= COLUMNS; col++) {
                screen.markSeat(row, col, col == AISLE ? 0 : sold[row - 1][col - 1] ? 1 : 2);
            }
        }
        boolean[][] chosen = new boolean[ROWS][COLUMNS];
        int count = 0;
        while (true) {
            event = waitEvent(60);
            if (event == 'B') {
                return;
            } else if ((event == 'A') && (count == tickets)) {
                break;
            } else if (event > 0xFF) {
                // A seat: row << 8 | column, both from 1
                int row = event >> 8;
                int col = event & 0xFF;
                if (sold[row - 1][col - 1]) {
                    continue;
                } else if (chosen[row - 1][col - 1]) {
                    chosen[row - 1][col - 1] = false;
                    count--;
                    screen.markSeat(row, col, 2);
                } else if (count < tickets) {
                    chosen[row - 1][col - 1] = true;
                    count++;
                    screen.markSeat(row, col, 3);
                }
            }
        }

        screen.setTitleMessage("Payment");
        screen.setMessage("Please insert your credit card");
        screen.setOption(0, null);
        screen.showMessagePanel();
        while (!screen.retainCard()) {
            if (waitEvent(0) == 'B') {
                return;
            }
        }

        CreditCard card = cards.getInsertedCard();
        StringBuilder seats = new StringBuilder();
        int listed = 0;
        for (int row = 1; row <= ROWS; row++) {
            for (int col = 1; col <= COLUMNS; col++) {
                if (chosen[row - 1][col - 1]) {
                    sold[row - 1][col - 1] = true;
                    // Two seats a line, so that six fit on the message area
                    seats.append(listed == 0 ? "" : listed % 2 == 0 ? ",\n" : ", ");
                    seats.append("Row ").append(row).append(" seat ").append(col);
                    listed++;
                }
            }
        }
        screen.setTitleMessage("Your tickets");
        screen.setMessage(seats + "\nPaid with the card ending in "
                + String.format("%04d", card.getCardNumber() % 10000) + "\nPlease take your card");
        screen.setOption(1, null);
        // A card left in the slot is drawn in again and kept, unless it is taken meanwhile
        if (!screen.expellCard(30) && screen.retainCard()) {
            screen.retireCard(card);
            screen.setTitleMessage("Card retained");
            screen.setMessage("Your card was not taken in time\nand has been retained");
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Starts the dispenser and sells tickets, one sale after another
     *
     * @param args An image file (a film poster) to show on the main screen, optional
     */
    public static void main(String[] args) {
        CinemaTicketDispenser dispenser = new CinemaTicketDispenser();
        dispenser.screen.setImage(args.length > 0 ? args[0] : null);
        while (true) {
            dispenser.sellTickets();
        }
    }
}
