/*
 * Feeds encoded item-data lines into sim/portal.txt for the SimPortal device and waits for the
 * portal window to show them in its scan data area, its status area or its image panel. setUp
 * opens a main window and a portal window and then opens, claims and enables the device, so every
 * test starts with an enabled device; tearDown closes it all. label and image build messages as
 * hex text. writeRedPng and centreColour let a test tell that an image was painted by reading one
 * pixel.
 */
package com.rallelia.javapostest;

import static com.rallelia.javapostest.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The portal scanner window on SimPortal: label and image item-data messages. */
class PortalScannerWindowTest
{
    private MainFrame mf;
    private PortalScannerPanel portal;

    @BeforeEach
    void setUp()
    {
        mf = newMainFrame();
        click(mf, "New Portal Scanner Window");
        portal = panel(mf, "Portal Scanner 1");
        drive(portal, "SimPortal", "Open", "Claim", "Enable");
    }

    @AfterEach
    void tearDown()
    {
        dispose(mf);
    }

    @Test
    void showsLabelsAndImages() throws IOException
    {
        // Each area is the first text area inside its sub-panel in tree order.
        JTextArea scanData = find(portal.scanDataPanel, JTextArea.class, 0);
        JTextArea status = find(portal.dioPanel, JTextArea.class, 0);

        // A 13-character label gives 11 + 13 = 24 bytes, 48 hex digits, with a length field of 6 +
        // 13 = 19.
        append("sim/portal.txt", label(1000, 104, "4006381333931"));
        waitForText(scanData, "4006381333931");
        waitForText(status, "Label Data ItemID: 1000,  Value: 4006381333931");

        writeRedPng(new File("sim/images/item1000.png"));
        append("sim/portal.txt", image(1000, "item1000.png"));
        // The panel is filled with a 40 by 30 red picture, so red at its centre shows the image
        // was drawn.
        waitFor("the image shown", () -> centreColour(portal.imagePanel) == Color.RED.getRGB());

        // the window keeps taking item data after an image
        append("sim/portal.txt", label(1001, 104, "5901234123457"));
        waitForText(status, "Label Data ItemID: 1001,  Value: 5901234123457");

        // a length of 128 or more is read unsigned
        String health = "0123456789".repeat(15) + "OK";
        // The health text is 15 × 10 + 2 = 152 characters; big-endian that length is 00 00 00 98,
        // and its last byte is negative as a signed Java byte.
        ByteBuffer h = ByteBuffer.allocate(5 + health.length()).put((byte) 'H').putInt(health.length())
                .put(health.getBytes(StandardCharsets.ISO_8859_1));
        append("sim/portal.txt", HexFormat.of().formatHex(h.array()));
        // The expected status puts the platform line separator between the header and the health
        // text.
        waitForText(status, "Health Summary:" + System.lineSeparator() + health);
        String props = "p".repeat(128);
        append("sim/portal.txt", "59 00 00 00 86 30 30 30 31 00 80 "
                + HexFormat.of().formatHex(props.getBytes(StandardCharsets.ISO_8859_1)));
        // The expected status line shows item number 0001, a length of 128 and all 128 'p'
        // characters.
        waitForText(status, "Config Item Num: 0001, Length: 128, Props: " + props);

        // each label choice: confidence, format, 2 length bytes, the label
        append("sim/portal.txt", "4F 00 00 00 16 00 00 03 E8 00 00 00 00 02 05 01 00 03 41 42 43 07 02 00 02 58 59");
        waitForText(status, "Label Choice Conf: 5  Format:1  Len:3  Data:ABC" + System.lineSeparator()
                + "Label Choice Conf: 7  Format:2  Len:2  Data:XY");
    }

    @Test
    void refusesImageOutsideImageFolder() throws IOException
    {
        writeRedPng(new File("sim/x.png"));
        // The pixel is read before the message is sent, so the check does not depend on what the
        // panel paints with no image.
        int before = centreColour(portal.imagePanel);
        JTextArea status = find(portal.dioPanel, JTextArea.class, 0);

        append("sim/portal.txt", image(7, "../x.png"));
        waitForText(status, "Image file name outside image destination: ../x.png");
        // An unchanged centre pixel shows the file outside the image folder was not loaded.
        assertEquals(before, centreColour(portal.imagePanel));
    }

    /** 'B', 4 length bytes, 4 item ID bytes, 2 ScanDataType bytes, the label; as hex. */
    static String label(int itemId, int type, String label)
    {
        byte[] text = label.getBytes(StandardCharsets.ISO_8859_1);
        // 11 counts the type byte, 4 length bytes, 4 ID bytes and 2 type bytes; the length field
        // counts only the bytes after it, 4 + 2 + the text. ByteBuffer writes big-endian by
        // default.
        ByteBuffer b = ByteBuffer.allocate(11 + text.length).put((byte) 'B').putInt(6 + text.length)
                .putInt(itemId).putShort((short) type).put(text);
        return HexFormat.of().formatHex(b.array());
    }

    /** 'P', 4 length bytes little-endian (6 + name length), 4 image ID bytes, 2 bytes, the file name. */
    static String image(int imageId, String fileName)
    {
        byte[] name = fileName.getBytes(StandardCharsets.ISO_8859_1);
        // Only the length is little-endian here; the image ID and the two zero bytes stay
        // big-endian.
        ByteBuffer b = ByteBuffer.allocate(11 + name.length).put((byte) 'P')
                .put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(6 + name.length).array())
                .putInt(imageId).putShort((short) 0).put(name);
        return HexFormat.of().formatHex(b.array());
    }

    static void writeRedPng(File file) throws IOException
    {
        // Creates the parent folder, such as sim/images, before writing.
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++)
        {
            for (int y = 0; y < 30; y++)
            {
                img.setRGB(x, y, Color.RED.getRGB());
            }
        }
        // ImageIO.write returns false when no PNG writer is found, which this assertion turns into
        // a failure.
        assertTrue(ImageIO.write(img, "png", file));
    }

    /** The colour the image panel paints at its centre. */
    static int centreColour(ImagePanel panel)
    {
        return edt(() -> {
            // The panel must have a nonzero size, since BufferedImage rejects a width or height of
            // 0.
            BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(shot.getGraphics());
            // Integer halves pick the centre, for example (200, 150) on a 400 by 300 panel.
            return shot.getRGB(panel.getWidth() / 2, panel.getHeight() / 2);
        });
    }
}
