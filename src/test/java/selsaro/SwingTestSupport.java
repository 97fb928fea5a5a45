package selsaro;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Reaches the dispenser's windows as a person would: through their component trees, on the
 * Swing event thread.
 */
final class SwingTestSupport {

    /** Panels of the screen, in the order initComponents adds them */
    static final int MAIN = 0, MESSAGE = 1, SEATS = 2, SLOT = 3;

    private SwingTestSupport() {
    }

    /** Runs on the event thread, after every event already queued, and returns the value */
    static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<T>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            });
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return result.get();
    }

    /** A label of one of the screen's panels, by its place in the panel */
    static JLabel label(CinemaTicketDispenser dispenser, int panel, int index) {
        Container c = (Container) dispenser.screen.getContentPane().getComponent(panel);
        return (JLabel) c.getComponent(index);
    }

    /** A seat of the seat panel, after its four fixed labels */
    static JLabel seat(CinemaTicketDispenser dispenser, int columns, int row, int column) {
        return label(dispenser, SEATS, 4 + (row - 1) * columns + column - 1);
    }

    /** A card of the credit card window: 0 red, 1 gold */
    static JLabel card(CinemaTicketDispenser dispenser, int index) {
        return (JLabel) dispenser.cards.getContentPane().getComponent(index);
    }

    /** A mouse click on the component, as the event thread delivers it */
    static void click(Component c) {
        onEdt(() -> {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
            return null;
        });
    }

    /** Waits up to 10 seconds for the condition, read on the event thread */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /** Closes the dispenser's windows without ending the program */
    static void close(CinemaTicketDispenser dispenser) {
        onEdt(() -> {
            dispenser.screen.dispose();
            dispenser.cards.dispose();
            return null;
        });
    }
}
