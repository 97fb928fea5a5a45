package selsaro;

/**
 * The customer's credit cards, in a window beside the dispenser. A click on a card puts it in
 * the dispenser's slot.
 */
class CardRepository extends javax.swing.JFrame {

    /**
     * Screen of the dispenser whose slot takes the cards
     */
    private final CinemaTicketDispenserScreen screen;
    /**
     * The red card
     */
    private final CreditCard redCard = new CreditCard();
    /**
     * The gold card, with a number other than the red card's
     */
    private final CreditCard goldCard;
    /**
     * Card that is in the dispenser, null when there is none
     */
    private CreditCard insertedCard;

    /**
     * Constructor de la clase
     *
     * @param screen Screen of the dispenser
     */
    CardRepository(CinemaTicketDispenserScreen screen) {
        CreditCard card;
        do {
            card = new CreditCard();
        } while (card.getCardNumber() == redCard.getCardNumber());
        goldCard = card;
        // initComponents must run after the cards are made, because it writes their numbers.
        initComponents();
        this.screen = screen;
    }

    /**
     * Componentes de la ventana
     */
    private void initComponents() {

        redCardLabel = new javax.swing.JLabel();
        goldCardLabel = new javax.swing.JLabel();

        // The cards can't be thrown away: closing the screen ends the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Credit cards");
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        redCardLabel.setBackground(new java.awt.Color(200, 0, 0));
        redCardLabel.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        redCardLabel.setForeground(new java.awt.Color(254, 254, 254));
        redCardLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        redCardLabel.setText("<html>" + redCard.getFormatedCardNumber() + "<br><br>PIN " + redCard.getPassword() + "</html>");
        redCardLabel.setOpaque(true);
        redCardLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redCardLabelMouseClicked(evt);
            }
        });
        getContentPane().add(redCardLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 260, 160));

        goldCardLabel.setBackground(new java.awt.Color(212, 175, 55));
        goldCardLabel.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        goldCardLabel.setForeground(new java.awt.Color(1, 1, 1));
        goldCardLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        goldCardLabel.setText("<html>" + goldCard.getFormatedCardNumber() + "<br><br>PIN " + goldCard.getPassword() + "</html>");
        goldCardLabel.setOpaque(true);
        goldCardLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goldCardLabelMouseClicked(evt);
            }
        });
        getContentPane().add(goldCardLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 260, 160));

        pack();
    }

    /**
     * Puts the red card in the slot, if the slot is empty
     */
    private void redCardLabelMouseClicked(java.awt.event.MouseEvent evt) {
        if (screen.insertRedCard()) {
            redCardLabel.setVisible(false);
            insertedCard = redCard;
        }
    }

    /**
     * Puts the gold card in the slot, if the slot is empty
     */
    private void goldCardLabelMouseClicked(java.awt.event.MouseEvent evt) {
        if (screen.insertGoldCard()) {
            goldCardLabel.setVisible(false);
            insertedCard = goldCard;
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel goldCardLabel;
    private javax.swing.JLabel redCardLabel;
    // End of variables declaration

    /**
     * Shows again every card that the dispenser has not retired; no card is inserted any more
     */
    void setVisibleCards() {
        insertedCard = null;
        redCardLabel.setVisible(!redCard.isRemoved());
        goldCardLabel.setVisible(!goldCard.isRemoved());
    }

    /**
     * Card that is in the dispenser
     *
     * @return the inserted card, null when there is none
     */
    CreditCard getInsertedCard() {
        return insertedCard;
    }
}
