/*
 * Calls the screen's methods straight from the test thread and reads the labels they change on the
 * event thread. The tests cover hiding empty or null options, how each seat state is drawn, the
 * size limits of the seat plan and its replacement, the conversion of texts to HTML and their
 * restoring on F5, and the scaling of an image. The labels are found by their place in each panel.
 */
package selsaro;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsaro.SwingTestSupport.*;

class CinemaTicketDispenserScreenTest {

    private final CinemaTicketDispenser dispenser = new CinemaTicketDispenser();
    private final CinemaTicketDispenserScreen screen = dispenser.screen;

    @AfterEach
    void closeWindows() {
        close(dispenser);
    }

    @Test
    void emptyAndNullOptionsAreHidden() {
        screen.setOption(0, "");
        screen.setOption(1, null);
        screen.setOption(2, "");
        screen.setOption(3, "Shown");
        // A and B on the main, seat and message panels, then C and D on the main panel
        JLabel[] hidden = {label(dispenser, MAIN, 6), label(dispenser, SEATS, 2), label(dispenser, MESSAGE, 2),
            label(dispenser, MAIN, 3), label(dispenser, SEATS, 0), label(dispenser, MESSAGE, 0), label(dispenser, MAIN, 4)};
        // Options set to "" or null are hidden on every panel that shows them: A and B on three
        // panels, C on the main panel.
        for (JLabel option : hidden) {
            assertFalse(onEdt(option::isVisible));
        }
        // Index 2 of the main panel is option D, set to "Shown", so it stays visible.
        assertTrue(onEdt(label(dispenser, MAIN, 2)::isVisible));
    }

    @Test
    void seatsAreMarkedByStateAndOnlyInsideThePlan() {
        screen.showSeatPanel(2, 3);
        // The states are those sellTickets uses: 1 sold, 2 free, 3 chosen, 0 aisle.
        screen.markSeat(1, 1, 1);
        screen.markSeat(1, 2, 2);
        screen.markSeat(1, 3, 3);
        screen.markSeat(2, 1, 0);
        // Sold and chosen both draw an X, told apart by colour (black against red), while a free
        // seat is a blank in black and an aisle seat is hidden.
        assertSeat(seat(dispenser, 3, 1, 1), "X", Color.black);
        assertSeat(seat(dispenser, 3, 1, 2), " ", Color.black);
        assertSeat(seat(dispenser, 3, 1, 3), "X", Color.red);
        assertFalse(onEdt(seat(dispenser, 3, 2, 1)::isVisible));
        // Row 3 lies outside a plan of 2 rows and column 0 lies below the first column, so both
        // calls throw.
        assertThrows(RuntimeException.class, () -> screen.markSeat(3, 1, 1));
        assertThrows(RuntimeException.class, () -> screen.markSeat(1, 0, 1));
    }

    private static void assertSeat(JLabel seat, String text, Color color) {
        assertEquals(text, onEdt(seat::getText));
        assertEquals(color, onEdt(seat::getForeground));
        assertTrue(onEdt(seat::isVisible));
    }

    @Test
    void aPlanIsRefusedOutsideItsLimitsAndReplacesTheOldOne() {
        // Plans of 0 rows, 21 rows or 31 columns are refused, while 20 by 30 is accepted.
        assertThrows(RuntimeException.class, () -> screen.showSeatPanel(0, 5));
        assertThrows(RuntimeException.class, () -> screen.showSeatPanel(21, 5));
        assertThrows(RuntimeException.class, () -> screen.showSeatPanel(5, 31));
        screen.showSeatPanel(20, 30);
        screen.showSeatPanel(2, 3);
        // After a 20 by 30 plan, a 2 by 3 plan leaves the four fixed labels plus 6 seats, 10
        // components in all, so the old seats are removed, not kept.
        assertEquals(4 + 2 * 3, onEdt(label(dispenser, SEATS, 0).getParent()::getComponentCount));
    }

    @Test
    void textsBecomeHtmlAndF5PutsThemBack() {
        // The expected text has the newline turned into <br> and the <b> tag dropped.
        screen.setMessage("Row 3\n<b>Seat 5");
        screen.setTitleMessage("Title");
        JLabel message = label(dispenser, MESSAGE, 3);
        // Index 1 of the seat panel is where the title is shown.
        JLabel title = label(dispenser, SEATS, 1);
        assertEquals("<html>Row 3<br>Seat 5</html>", onEdt(message::getText));
        // The labels are overwritten and F5 is pressed on the event thread; afterwards both texts
        // are back, so the screen restores the last message and title it was given.
        onEdt(() -> {
            message.setText("changed");
            title.setText("changed");
            screen.dispatchEvent(new KeyEvent(screen, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
        assertEquals("<html>Row 3<br>Seat 5</html>", onEdt(message::getText));
        assertEquals("<html>Title</html>", onEdt(title::getText));
    }

    @Test
    void anImageIsScaledToFitItsBox(@TempDir Path dir) throws Exception {
        JLabel image = label(dispenser, MAIN, 5);
        // Each row holds the image's width and height, then the expected icon width and height.
        // The ratio is kept: 400 by 200 shrinks to 220 by 110 and 200 by 400 to 125 by 250, so a
        // wide image is held to 220 wide and a tall one to 250 high.
        int[][] sizes = {{400, 200, 220, 110}, {200, 400, 125, 250}};
        for (int[] size : sizes) {
            File file = dir.resolve(size[0] + "x" + size[1] + ".png").toFile();
            ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "png", file);
            screen.setImage(file.getPath());
            Icon icon = onEdt(image::getIcon);
            assertEquals(size[2], icon.getIconWidth());
            assertEquals(size[3], icon.getIconHeight());
            assertTrue(onEdt(image::isVisible));
        }
        // A null path hides the image label.
        screen.setImage(null);
        assertFalse(onEdt(image::isVisible));
    }
}
