/*
 * Simulates a ticket dispenser's screen and card slot as a Swing frame, turning clicks into chars
 * passed to the dispenser's insertChar. Three panels share the same bounds: an option screen, a
 * message screen and a seat map. The show methods keep one of them visible at a time. The text
 * setters store HTML strings in fields and copy them into the labels later, on the event thread.
 * The card slot is a small state machine guarded by this frame's monitor: insert moves a card into
 * transition, retainCard draws it inside, expellCard pushes it back out and waits, and removeCard
 * or retireCard empties the slot and calls notify to wake a waiting thread.
 */
package selsaro;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Simulates the screen of a cinema ticket dispenser.
 * <p>
 * Seats are arranged in rows and columns, starting from 1,1 in the top-left corner.
 * A click on a seat is sent to the dispenser as a single char encoded as
 * <i>row << 8 | column</i>.
 * </p>
 */
class CinemaTicketDispenserScreen extends javax.swing.JFrame {

    /**
     * Associated ticket dispenser
     */
    private final CinemaTicketDispenser dispenser;
    /**
     * Credit card repository beside the dispenser
     */
    private CardRepository cards;
    private boolean expelledNotes = false;
    /**
     * Indexed [row-1][column-1] and rebuilt by every showSeatPanel call; it stays null until the
     * first call, which is harmless because theatre_rows and theatre_columns start at 0, so
     * clearSeats and markSeat never index it before then.
     */
    private javax.swing.JLabel[][] seatMatrix;
    /**
     * Seat geometry set by showSeatPanel; seatMouseClicked reads xMargin, yMargin, seatWidth and
     * seatHeight to turn a seat label's position back into its row and column.
     */
    private int xMargin, yMargin, seatWidth, seatHeight, seatMargin;
    
    /**
     * Message description area
     */
    private String descriptionText;
    /**
     * Message message area
     */
    private String messageText;
    /**
     * Button options display
     */
    private String optionAText;
    /**
     * optionAText and optionBText each feed three labels, one per panel, while the C to F texts
     * feed only the main screen's labels.
     */
    private String optionBText;
    private String optionCText;
    private String optionDText;
    private String optionEText;
    private String optionFText;
    /**
     * Title area
     */
    private String titleText;

    /**
     * Constructor de la clase
     *
     * @param dispenser          Associated ticket dispenser
     */
    CinemaTicketDispenserScreen(CinemaTicketDispenser dispenser) {
        // Must run first, since it creates every label and panel that the following lines use; the
        // click listeners it installs read dispenser only when a click arrives, after the
        // assignment below.
        initComponents();
        this.dispenser = dispenser;
        // The five slot images are stacked at the same spot, so only the empty-slot image is left
        // visible, matching the initial withoutCard status.
        redCardTransitionImage.setVisible(false);
        goldCardTransitionImage.setVisible(false);
        goldCardInsideImage.setVisible(false);
        redCardInsideImage.setVisible(false);
        withoutCardImage.setVisible(true);
        // All three panels were added at identical bounds, so the others must be hidden for the
        // option screen to be the one seen.
        showScreenPanel();       
    }
    
    /**
     * Evento click sobre un asiento. Encodifica la información del asiento y lanza dispenser.insertChar
     * <p>
     * char value = row << 8 | column
     * </p>
     * @param evt 
     */
    private void seatMouseClicked(MouseEvent evt) {
        // Uses the clicked label's own position inside SeatPanel, not the pointer position,
        // inverting the placement in showSeatPanel: with yMargin 120 and seatHeight 60, a label at
        // y=240 gives 1+(240-120)/60 = 3.
        int row = 1+(evt.getComponent().getY()-yMargin)/seatHeight;
        int col = 1+(evt.getComponent().getX()-xMargin)/seatWidth;
        // Row goes in the high byte and column in the low byte: row 3, column 5 gives 0x0305 =
        // 773. Since row is at least 1, every seat value is at least 257, so it never equals the
        // option letters 'A' to 'F' (65 to 70).
        dispenser.insertChar((char) ((row<<8)|col));
    }

    /**
     * Componentes de la pantalla
     */
    private void initComponents() {
        
        ScreenPanel = new javax.swing.JPanel();
        optionE = new javax.swing.JLabel();
        optionF = new javax.swing.JLabel();
        optionD = new javax.swing.JLabel();
        optionB = new javax.swing.JLabel();
        optionC = new javax.swing.JLabel();
        imagePanel = new javax.swing.JLabel();
        optionA = new javax.swing.JLabel();
        titleArea = new javax.swing.JLabel();
        descriptionArea = new javax.swing.JLabel();
        MessagePanel = new javax.swing.JPanel();
        optionB3 = new javax.swing.JLabel();
        titleArea3 = new javax.swing.JLabel();
        optionA3 = new javax.swing.JLabel();
        messageArea = new javax.swing.JLabel();
        SeatPanel = new javax.swing.JPanel();
        optionB2 = new javax.swing.JLabel();
        titleArea2 = new javax.swing.JLabel();
        optionA2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        creditCardPanel = new javax.swing.JPanel();
        withoutCardImage = new javax.swing.JLabel();
        redCardTransitionImage = new javax.swing.JLabel();
        goldCardTransitionImage = new javax.swing.JLabel();
        redCardInsideImage = new javax.swing.JLabel();
        goldCardInsideImage = new javax.swing.JLabel();

        // Closing the window ends the whole program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Ticket Dispenser Simulator");
        setBackground(new java.awt.Color(2, 40, 3));
        setResizable(false);
        // The handler it forwards to has an empty body, so property changes currently have no
        // effect.
        addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });
        // Key presses on the frame go to formKeyPressed, which redraws all stored texts when F5 is
        // pressed.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        // An absolute layout places each child at the x, y, width and height given in its
        // AbsoluteConstraints, so the positions below are fixed pixels.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The white background matches the option labels so unlabeled areas blend in.
        ScreenPanel.setBackground(new java.awt.Color(254, 254, 254));
        ScreenPanel.setMinimumSize(new java.awt.Dimension(632, 535));
        ScreenPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionE.setBackground(new java.awt.Color(254, 254, 254));
        optionE.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionE.setForeground(new java.awt.Color(1, 1, 1));
        optionE.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionE.setText("OptionE");
        optionE.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionE.setOpaque(true);
        optionE.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionEMouseClicked(evt);
            }
        });
        // Options A to F form a left column 78 pixels high at y = 60, 140, 220, 300, 380 and 460,
        // in steps of 80.
        ScreenPanel.add(optionE, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 380, 298, 78));

        optionF.setBackground(new java.awt.Color(254, 254, 254));
        optionF.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionF.setForeground(new java.awt.Color(1, 1, 1));
        optionF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionF.setText("OptionF");
        optionF.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionF.setOpaque(true);
        optionF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionFMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionF, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 460, 298, 78));

        optionD.setBackground(new java.awt.Color(254, 254, 254));
        optionD.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionD.setForeground(new java.awt.Color(1, 1, 1));
        optionD.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionD.setText("OptionD");
        optionD.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionD.setOpaque(true);
        optionD.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionDMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionD, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 300, 298, 78));

        optionB.setBackground(new java.awt.Color(254, 254, 254));
        optionB.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionB.setForeground(new java.awt.Color(1, 1, 1));
        optionB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionB.setText("OptionB");
        optionB.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionB.setOpaque(true);
        optionB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionBMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionB, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 298, 78));

        optionC.setBackground(new java.awt.Color(254, 254, 254));
        optionC.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionC.setForeground(new java.awt.Color(1, 1, 1));
        optionC.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionC.setText("OptionC");
        optionC.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionC.setOpaque(true);
        optionC.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionCMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionC, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 220, 298, 78));

        imagePanel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imagePanel.setIconTextGap(0);
        // setImage scales pictures to fit this 220 by 250 box while keeping their aspect ratio.
        ScreenPanel.add(imagePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, 220, 250));

        optionA.setBackground(new java.awt.Color(254, 254, 254));
        optionA.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionA.setForeground(new java.awt.Color(1, 1, 1));
        optionA.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionA.setText("OptionA");
        optionA.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionA.setOpaque(true);
        optionA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionAMouseClicked(evt);
            }
        });
        ScreenPanel.add(optionA, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 298, 78));

        titleArea.setBackground(new java.awt.Color(254, 254, 254));
        titleArea.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        titleArea.setForeground(new java.awt.Color(1, 1, 1));
        titleArea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleArea.setText("TitleArea");
        titleArea.setOpaque(true);
        ScreenPanel.add(titleArea, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 630, 60));

        descriptionArea.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        descriptionArea.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        descriptionArea.setDoubleBuffered(true);
        descriptionArea.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        // The description box sits below the image in the right half of the main screen.
        ScreenPanel.add(descriptionArea, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 330, 310, 200));

        // ScreenPanel, MessagePanel and SeatPanel all get these same bounds and overlap, which is
        // why every show method sets the visibility of all three.
        getContentPane().add(ScreenPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 630, 540));

        MessagePanel.setBackground(new java.awt.Color(254, 254, 254));
        MessagePanel.setMinimumSize(new java.awt.Dimension(632, 535));
        MessagePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionB3.setBackground(new java.awt.Color(254, 254, 254));
        optionB3.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionB3.setForeground(new java.awt.Color(1, 1, 1));
        optionB3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionB3.setText("OptionB");
        optionB3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionB3.setOpaque(true);
        optionB3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionB3MouseClicked(evt);
            }
        });
        // The message screen only has options A and B, side by side at the bottom; they show the
        // same texts as the main screen's A and B.
        MessagePanel.add(optionB3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 450, 298, 78));

        titleArea3.setBackground(new java.awt.Color(254, 254, 254));
        titleArea3.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        titleArea3.setForeground(new java.awt.Color(1, 1, 1));
        titleArea3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleArea3.setText("TitleArea");
        titleArea3.setOpaque(true);
        MessagePanel.add(titleArea3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 630, 60));

        optionA3.setBackground(new java.awt.Color(254, 254, 254));
        optionA3.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionA3.setForeground(new java.awt.Color(1, 1, 1));
        optionA3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionA3.setText("OptionA");
        optionA3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionA3.setOpaque(true);
        optionA3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionA3MouseClicked(evt);
            }
        });
        MessagePanel.add(optionA3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 298, 78));

        messageArea.setBackground(new java.awt.Color(254, 254, 254));
        messageArea.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        messageArea.setForeground(new java.awt.Color(1, 1, 1));
        messageArea.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        messageArea.setText("Message");
        messageArea.setDoubleBuffered(true);
        messageArea.setOpaque(true);
        // The large central box shows the text set through setMessage.
        MessagePanel.add(messageArea, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 610, 270));

        getContentPane().add(MessagePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 630, 540));

        SeatPanel.setBackground(new java.awt.Color(254, 254, 254));
        SeatPanel.setMinimumSize(new java.awt.Dimension(632, 535));
        SeatPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        optionB2.setBackground(new java.awt.Color(254, 254, 254));
        optionB2.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionB2.setForeground(new java.awt.Color(1, 1, 1));
        optionB2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionB2.setText("OptionB");
        optionB2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionB2.setOpaque(true);
        optionB2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionB2MouseClicked(evt);
            }
        });
        // The seat screen also has only options A and B at the bottom, leaving the middle for the
        // seat grid built by showSeatPanel.
        SeatPanel.add(optionB2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 450, 298, 78));

        titleArea2.setBackground(new java.awt.Color(254, 254, 254));
        titleArea2.setFont(new java.awt.Font("Arial", 0, 36)); // NOI18N
        titleArea2.setForeground(new java.awt.Color(1, 1, 1));
        titleArea2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleArea2.setText("TitleArea");
        titleArea2.setOpaque(true);
        SeatPanel.add(titleArea2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 630, 60));

        optionA2.setBackground(new java.awt.Color(254, 254, 254));
        optionA2.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
        optionA2.setForeground(new java.awt.Color(1, 1, 1));
        optionA2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        optionA2.setText("OptionA");
        optionA2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        optionA2.setOpaque(true);
        optionA2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                optionA2MouseClicked(evt);
            }
        });
        SeatPanel.add(optionA2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 450, 298, 78));

        jLabel1.setBackground(new java.awt.Color(1, 1, 1));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Cinema screen");
        jLabel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A bordered strip across the top marks where the screen is, above the seat grid, which
        // starts lower at yMargin = 120.
        SeatPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, 590, -1));

        getContentPane().add(SeatPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 630, 540));

        creditCardPanel.setBackground(new java.awt.Color(155, 155, 155));
        creditCardPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Slot images are loaded from the classpath; setImage, by contrast, loads its pictures
        // from a file path.
        withoutCardImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selsaro/images/tarjetero.png"))); // NOI18N
        creditCardPanel.add(withoutCardImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, -1, -1));

        redCardTransitionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selsaro/images/tarjeteroTarjetaRoja.png"))); // NOI18N
        redCardTransitionImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redCardTransitionImageMouseClicked(evt);
            }
        });
        // The transition images and the card-inside images sit at the same (38, 0) spot as the
        // empty-slot image; setCardMachinneStatus decides which one shows.
        creditCardPanel.add(redCardTransitionImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, -1, -1));

        goldCardTransitionImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selsaro/images/tarjeteroTarjetaDorada.png"))); // NOI18N
        goldCardTransitionImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goldCardTransitionImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(goldCardTransitionImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, -1, -1));

        redCardInsideImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selsaro/images/DispenserWithRedCard.png"))); // NOI18N
        redCardInsideImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                redCardInsideImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(redCardInsideImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, -1, -1));

        goldCardInsideImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/selsaro/images/DispenserWithGoldCard.png"))); // NOI18N
        goldCardInsideImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goldCardInsideImageMouseClicked(evt);
            }
        });
        creditCardPanel.add(goldCardInsideImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(38, 0, -1, -1));

        // The card slot panel sits under the screen panels, which end at y = 550.
        getContentPane().add(creditCardPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 560, 260, 60));

        // Sizes the frame to fit its absolutely placed contents; showSeatPanel later relies on
        // SeatPanel having a real size.
        pack();
    }


    private void optionBMouseClicked(java.awt.event.MouseEvent evt) {
        // Each option label sends its letter: A to F map to indices 0 to 5 in setOption.
        dispenser.insertChar('B');
    }

    private void optionDMouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('D');
    }

    private void redCardTransitionImageMouseClicked(java.awt.event.MouseEvent evt) {
        // Clicking a card that sticks out of the slot takes it; removeCard then wakes any thread
        // waiting in expellCard or retainCard.
        removeCard();
    }

    private void goldCardTransitionImageMouseClicked(java.awt.event.MouseEvent evt) {
        removeCard();
    }

    /**
     * A card that is fully inside cannot be taken by clicking; it must first be pushed out by
     * expellCard.
     */
    private void redCardInsideImageMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void goldCardInsideImageMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void optionCMouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('C');
    }

    private void optionEMouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('E');
    }

    private void optionFMouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('F');
    }

    private void optionAMouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('A');
    }

    private void optionB2MouseClicked(java.awt.event.MouseEvent evt) {
        // The copies of A and B on the other panels send the same chars, so the dispenser cannot
        // tell which panel was clicked.
        dispenser.insertChar('B');
    }

    private void optionA2MouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('A');
    }

    private void optionB3MouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('B');
    }

    private void optionA3MouseClicked(java.awt.event.MouseEvent evt) {
        dispenser.insertChar('A');
    }

    /**
     * Reconstruye los textos visuales al pulsar F5
     * @param evt
     */
    private void formKeyPressed(java.awt.event.KeyEvent evt) {
        // Key events run on the event thread, so this copies the stored texts straight into the
        // labels, doing the same work as the task scheduled by updateLater.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F5) {
            messageArea.setText(messageText);
            descriptionArea.setText(descriptionText);
            optionA.setText(optionAText);
            optionB.setText(optionBText);
            optionA2.setText(optionAText);
            optionB2.setText(optionBText);
            optionA3.setText(optionAText);
            optionB3.setText(optionBText);
            optionC.setText(optionCText);
            optionD.setText(optionDText);
            optionE.setText(optionEText);
            optionF.setText(optionFText);
            titleArea.setText(titleText);            
            titleArea2.setText(titleText);
            titleArea3.setText(titleText);
        }

    }

    /**
     * Empty handler, so the property listener registered in initComponents does nothing.
     */
    private void formPropertyChange(java.beans.PropertyChangeEvent evt) {
    }


    // Variables declaration - do not modify                     
    private javax.swing.JPanel MessagePanel;
    private javax.swing.JPanel ScreenPanel;
    private javax.swing.JPanel SeatPanel;
    private javax.swing.JPanel creditCardPanel;
    private javax.swing.JLabel descriptionArea;
    private javax.swing.JLabel goldCardInsideImage;
    private javax.swing.JLabel goldCardTransitionImage;
    private javax.swing.JLabel imagePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel messageArea;
    private javax.swing.JLabel optionA;
    private javax.swing.JLabel optionA2;
    private javax.swing.JLabel optionA3;
    private javax.swing.JLabel optionB;
    private javax.swing.JLabel optionB2;
    private javax.swing.JLabel optionB3;
    private javax.swing.JLabel optionC;
    private javax.swing.JLabel optionD;
    private javax.swing.JLabel optionE;
    private javax.swing.JLabel optionF;
    private javax.swing.JLabel redCardInsideImage;
    private javax.swing.JLabel redCardTransitionImage;
    private javax.swing.JLabel titleArea;
    private javax.swing.JLabel titleArea2;
    private javax.swing.JLabel titleArea3;
    private javax.swing.JLabel withoutCardImage;
    // End of variables declaration                   

    /**
     * Sets option text. If the message is null or empty, the option will not be displayed
     *
     * @param optionNumber 
     * Option index, from 0 (A) to 5 (F)
     * @param message 
     * Option text (automatically converted to html)
     */

    void setOption(int optionNumber, String message) {
        // A null or empty message is stored as "" and hides every label for this option. Any
        // other message is wrapped in <html> first.
        if ((message == null) || message.isEmpty()) {
            message = "";
        } else {
            message = reformatMessage(message);
        }
        // Index 0 to 5 maps to options A to F; A and B are shown or hidden on all three panels,
        // and C to F only on the main screen.
        switch (optionNumber) {
            case 0:
            optionAText = message;
            optionA.setVisible(!"".equals(message));
            optionA2.setVisible(!"".equals(message));
            optionA3.setVisible(!"".equals(message));
            break;
            case 1:
            optionBText = message;
            optionB.setVisible(!"".equals(message));
            optionB2.setVisible(!"".equals(message));
            optionB3.setVisible(!"".equals(message));
            break;
            case 2:
            optionCText = message;
            optionC.setVisible(!"".equals(message));
            break;
            case 3:
            optionDText = message;
            optionD.setVisible(!"".equals(message));
            break;
            case 4:
            optionEText = message;
            optionE.setVisible(!"".equals(message));
            break;
            case 5:
            optionFText = message;
            optionF.setVisible(!"".equals(message));
            break;

            default:
            // Any other index throws before any text is stored or an update is scheduled.
            throw new RuntimeException("Not valid option");
        }
        // Visibility above changes at once, on the calling thread, but the new text reaches the
        // labels only when the scheduled task runs.
        updateLater();
    }

    void setTitleMessage(String message) {
        // Unlike setOption, there is no null check here, so a null title fails inside
        // reformatMessage.
        titleText = reformatMessage(message);
        updateLater();
    }

    void setDescription(String text) {
        // Shown in the description box on the main screen; a null text fails in reformatMessage,
        // as with the title.
        descriptionText = reformatMessage(text);
        updateLater();
    }

    void setMessage(String text) {
        // Shown in the large box of the message panel, which only becomes visible through
        // showMessagePanel.
        messageText = reformatMessage(text);
        updateLater();
    }

    private void updateLater() {
        // The task reads the fields when it runs, not when it is scheduled, so several setter
        // calls made in a row all end up showing the latest values.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                messageArea.setText(messageText);
                descriptionArea.setText(descriptionText);
                optionA.setText(optionAText);
                optionB.setText(optionBText);
                optionA2.setText(optionAText);
                optionB2.setText(optionBText);
                optionA3.setText(optionAText);
                optionB3.setText(optionBText);
                optionC.setText(optionCText);
                optionD.setText(optionDText);
                optionE.setText(optionEText);
                optionF.setText(optionFText);
                titleArea.setText(titleText);
                titleArea2.setText(titleText);
                titleArea3.setText(titleText);
            }
        });
    }


    /**
     * Switch visibility of main panel
     */
    void showScreenPanel() {
        // Only the option screen stays visible; the seat labels stay on SeatPanel until the next
        // showSeatPanel call.
        SeatPanel.setVisible(false);
        ScreenPanel.setVisible(true);
        MessagePanel.setVisible(false);
    }

    /**
     * Switch visibility of message panel
     */
    void showMessagePanel() {
        // Only the message panel stays visible, with its own copies of the title and of options A
        // and B.
        MessagePanel.setVisible(true);
        SeatPanel.setVisible(false);
        ScreenPanel.setVisible(false);
    }
    
    /**
     * Number of theatre's columns
     */
    int theatre_columns = 0;
    /**
     * Number of theatre's rows
     */
    int theatre_rows = 0;


    /**
     * Limpia los asientos de su estado anterior
     */
    private void clearSeats() {
        // Uses the old dimensions, so it must run before showSeatPanel overwrites theatre_rows and
        // theatre_columns; with both at 0 on the first call, the loops do nothing.
        for (int row = 0; row < theatre_rows; row++) {
            for (int col = 0; col < theatre_columns; col++) {
                SeatPanel.remove(seatMatrix[row][col]);
            }
        }
    }
    
    /**
     * Switch visibility of seat panel
     * @param rows Number of theatre's rows
     * @param columns Number of theatre's columns
     */
    void showSeatPanel(int rows, int columns) {
        // The limits keep row and column within a byte for the encoding in seatMouseClicked and
        // keep the per-seat sizes positive.
        if ((rows < 1) || (columns < 1) || (rows > 20) || (columns > 30)) {
            throw new RuntimeException("At least one row and one column, and no more that 20 rows and 30 columns");
        }
        // Removes the previous grid's labels before seatMatrix is replaced, so they don't remain
        // as stray children of SeatPanel.
        clearSeats();
        theatre_columns = columns;
        theatre_rows = rows;
        seatMatrix = new JLabel[theatre_rows][theatre_columns];
        xMargin = 20;
        yMargin = 120;
        // Sizes come from the panel's current size: at 630 by 540 with 10 columns and 5 rows,
        // seatWidth = (630-20)/10 = 61 and seatHeight = (540-240)/5 = 60, with integer division
        // dropping any remainder.
        seatWidth = (this.SeatPanel.getWidth() - xMargin) / columns;
        seatHeight = (this.SeatPanel.getHeight() - 2 * yMargin) / rows;
        // Leaves a gap of a tenth of the smaller side between neighbouring seats: min(61, 60) *
        // 0.1 gives 6.
        seatMargin = (int) (Math.min(seatWidth, seatHeight) * 0.1);
        for (int row = 0; row < theatre_rows; row++) {
            for (int col = 0; col < theatre_columns; col++) {
                javax.swing.JLabel seat = new javax.swing.JLabel();
                seatMatrix[row][col] = seat;
                seat.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                seat.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
                seat.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
                seat.setPreferredSize(new java.awt.Dimension(32, 32));
                seat.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        seatMouseClicked(evt);
                    }
                });
                // The label's top-left corner lies on the grid line, so seatMouseClicked can
                // invert it: column index 2 sits at x = 20+2*61 = 142, and 1+(142-20)/61 = 3 gives
                // 1-based column 3.
                SeatPanel.add(seat, new org.netbeans.lib.awtextra.AbsoluteConstraints(xMargin + col * seatWidth, yMargin + row * seatHeight, seatWidth - seatMargin, seatHeight - seatMargin));
            }
        }
        // Labels are added after the frame was laid out, so the panel has to be laid out and
        // painted again for them to appear.
        SeatPanel.revalidate();
        SeatPanel.repaint();
        // Only the seat panel stays visible; new seats start blank, with no text, until markSeat
        // sets them.
        SeatPanel.setVisible(true);
        ScreenPanel.setVisible(false);
        MessagePanel.setVisible(false);
    }

    /**
     * Variable que almacena el estado de los slots de tarjetas
     */
    private DispenserCardStatus currentCardDispenserStatus = DispenserCardStatus.withoutCard;

    /**
     * Cambiar la imagen de la máquina de tarjetas
     */
    private void setCardMachinneStatus() {
        // Each image is shown only when the status equals its own constant.
        redCardTransitionImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.redCardTransition);
        goldCardTransitionImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.goldCardTransition);
        goldCardInsideImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.goldCardInside);
        redCardInsideImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.redCardInside);
        withoutCardImage.setVisible(currentCardDispenserStatus == DispenserCardStatus.withoutCard);
    }

    /**
     * Inserta una tarjeta de color rojo
     *
     * @return true si se ha podido insertar, false si está ocupado el slot
     */
    boolean insertRedCard() {
        // A card can be inserted only into an empty slot, and it starts out sticking out
        // (transition); retainCard is what draws it inside.
        if (currentCardDispenserStatus == DispenserCardStatus.withoutCard) {
            currentCardDispenserStatus = DispenserCardStatus.redCardTransition;
            setCardMachinneStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserta una tarjeta de color dorado
     *
     * @return true si se ha podido insertar, false si está ocupado el slot
     */
    boolean insertGoldCard() {
        if (currentCardDispenserStatus == DispenserCardStatus.withoutCard) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardTransition;
            setCardMachinneStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expulsa la tarjeta
     *
     * @return true si se ha expulsado
     */
    synchronized boolean removeCard() {
        // Only a card that sticks out can be taken; a card inside has to go through expellCard
        // first.
        if ((currentCardDispenserStatus == DispenserCardStatus.goldCardTransition)
                || (currentCardDispenserStatus == DispenserCardStatus.redCardTransition)) {
            currentCardDispenserStatus = DispenserCardStatus.withoutCard;
            setCardMachinneStatus();
            // Needs setCards to have been called first, or this call fails on a null repository.
            cards.setVisibleCards();
            // Wakes one thread waiting on this frame's monitor, such as expellCard waiting for the
            // user; notify is legal here only because the method is synchronized.
            notify();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Retira la tarjeta que está dentro del lector
     *
     * @return true si se ha retirado
     */
    synchronized boolean retireCard(CreditCard card) {
        // Takes a card that is fully inside, without the transition step, and marks the given card
        // object as removed.
        if ((currentCardDispenserStatus == DispenserCardStatus.goldCardInside)
                || (currentCardDispenserStatus == DispenserCardStatus.redCardInside)) {
            currentCardDispenserStatus = DispenserCardStatus.withoutCard;
            setCardMachinneStatus();
            card.setRemoved();
            cards.setVisibleCards();
            notify();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Retiene la tarjeta
     *
     * @return true si se ha retenido
     */
    synchronized boolean retainCard() {
        try {
            // The transition image stays visible for one second before the card is drawn in. As
            // in expellCard, wait releases the monitor, so removeCard can take the card meanwhile
            // and its notify, like an interruption, only cuts this pause short.
            wait(1000L);
        } catch (InterruptedException ex) {
        }
        // After the pause, a card still in transition is drawn inside; if removeCard emptied the
        // slot meanwhile, the status is withoutCard and false is returned.
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardTransition) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardInside;
            setCardMachinneStatus();
            return true;
        } else if (currentCardDispenserStatus == DispenserCardStatus.redCardTransition) {
            currentCardDispenserStatus = DispenserCardStatus.redCardInside;
            setCardMachinneStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saca una tarjeta, pero su usuario dispone de unos segundos antes de que
     * se la trague
     *
     * @param seconds Segundos para recogerla
     * @return true si saca la tarjeta
     */
    synchronized boolean expellCard(int seconds) {
        // Only a card that is inside can be expelled; it moves back to the matching transition
        // state so the user can click it.
        if (currentCardDispenserStatus == DispenserCardStatus.goldCardInside) {
            currentCardDispenserStatus = DispenserCardStatus.goldCardTransition;
            setCardMachinneStatus();
        } else if (currentCardDispenserStatus == DispenserCardStatus.redCardInside) {
            currentCardDispenserStatus = DispenserCardStatus.redCardTransition;
            setCardMachinneStatus();
        } else {
            return false;
        }
        try {
            // Releases the monitor so removeCard can run meanwhile; a seconds value of 0 gives
            // wait(0), which waits without a time limit until notified, and a negative value makes
            // wait throw.
            wait(seconds * 1000);
        } catch (InterruptedException ex) {
        }
        // True only if removeCard emptied the slot during the wait. On timeout the card stays in
        // transition; this method does not draw it back in, and retainCard is the method that
        // moves a transition card inside.
        return currentCardDispenserStatus == DispenserCardStatus.withoutCard;
    }

    /**
     * Associates card repository to screen
     *
     * @param cards Card repository
     */
    void setCards(CardRepository cards) {
        // Must be set before removeCard or retireCard run, since both call setVisibleCards on it.
        this.cards = cards;
    }

    /**
     * Translate \n to html <br>.
     * Also removes html tags
     *
     * @param message
     */
    private String reformatMessage(String message) {
        // Strips the "<img" and "<href" openings, then any tag made only of letters and digits
        // such as "<b>"; closing tags like "</b>" and tags with attributes don't match that
        // pattern.
        message = message.replaceAll("<img", "");
    	message = message.replaceAll("<href", "");
        message = message.replaceAll("<[A-Za-z0-9]+>", "");
        // Line breaks become "<br>" only after the stripping, because the earlier pattern would
        // otherwise delete the newly inserted "<br>" tags.
        message = message.replaceAll("\n", "<br>");
        // The html wrapper makes a JLabel render the text as HTML, which is what lets "<br>" show
        // as a line break.
        message = "<html>" + message + "</html>";
        return message;
    }

    /**
     * State of a seat: 1 marked with a black X, 2 blank, 3 marked with a red X,
     * any other value hides the seat
     * @see #showSeatPanel(int, int) 
     * @param row Row in seats
     * @param column Column in seats
     * @param state State of seat
     */
    void markSeat(int row, int column, int state) {
        // Row and column are 1-based and checked against the last showSeatPanel call; before any
        // grid exists both limits are 0, so every call throws. State is not range-checked here;
        // unknown states fall to the default branch.
        if ((row < 1) || (column < 1) || (row > theatre_rows) || (column > theatre_columns)) {
            throw new RuntimeException("Row, column or state out of range");
        }
        // Converts to the 0-based indices used by seatMatrix.
        JLabel seat = seatMatrix[row-1][column-1];
        switch (state) {
            case 1:
            seat.setForeground(Color.black);
            seat.setText("X");
            seat.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            seat.setVisible(true);
            break;
            case 2:
            seat.setForeground(Color.black);
            seat.setText(" ");
            seat.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            seat.setVisible(true);
            break;
            case 3:
            seat.setForeground(Color.red);
            seat.setText("X");
            seat.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            seat.setVisible(true);
            break;

            default:
            // A hidden seat keeps its place in the grid; marking it again with state 1, 2 or 3
            // makes it visible again.
            seat.setVisible(false);
        }

    }

    /**
     * Fits an image inside the destination box keeping its aspect ratio and returns {width,
     * height}. It first tries the full width: 400 by 200 into 220 by 250 gives height 200*220/400
     * = 110, which fits, so the result is 220 by 110. For 200 by 400, the height would be 440 >
     * 250, so it uses the full height instead, giving width 200*250/400 = 125 and a result of 125
     * by 250.
     */
    private int[] getProportions(int originalWidth, int originalHeight, int destinationWidth, int destinationHeight) {
        int[] output = new int[2];

        int height = originalHeight * destinationWidth / originalWidth;
        if (height <= destinationHeight) {
            output[0] = destinationWidth;
            output[1] = height;
        } else {
            output[0] = originalWidth * destinationHeight / originalHeight;
            output[1] = destinationHeight;
        }
        return output;
    }

    /**
     * Shows an image
     * @param imageFileName File name of image to show
     */
    void setImage(String imageFileName) {
        // null only hides the image box; the previous icon stays set and comes back with the next
        // image.
        if (imageFileName == null) {
            this.imagePanel.setVisible(false);
        } else {
            this.imagePanel.setVisible(true);
            // Clears any text so only the icon occupies the label.
            this.imagePanel.setText("");

            // Loads from a file path, unlike the slot images, which come from the classpath.
            ImageIcon imageIcon = new ImageIcon(imageFileName);

            //Calculamos proporciones: mejor ajuste por ancho o por alto
            int[] proportions = getProportions(imageIcon.getIconWidth(), imageIcon.getIconHeight(), this.imagePanel.getWidth(), this.imagePanel.getHeight());
            // The target size is already proportional, so scaling does not distort the picture;
            // SCALE_REPLICATE uses the fast pixel-replication method.
            Image scaledImage = imageIcon.getImage().getScaledInstance(proportions[0], proportions[1], Image.SCALE_REPLICATE);

            //Convertir a imageIcon
            imageIcon = new ImageIcon(scaledImage);
            this.imagePanel.setIcon(imageIcon);
        }

    }

}
