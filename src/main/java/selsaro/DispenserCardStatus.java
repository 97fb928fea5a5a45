package selsaro;

/**
 * States of the dispenser's card slot, one image each on the screen.
 */
enum DispenserCardStatus {
    /**
     * The slot is empty
     */
    withoutCard,
    /**
     * A red card waits in the slot
     */
    redCardTransition,
    /**
     * A gold card waits in the slot
     */
    goldCardTransition,
    /**
     * A red card is held inside the reader
     */
    redCardInside,
    /**
     * A gold card is held inside the reader
     */
    goldCardInside
}
