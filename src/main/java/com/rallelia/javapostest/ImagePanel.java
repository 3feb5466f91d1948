/*
 * Holds one BufferedImage and paints it inside the border. setImage swaps the image and asks for a
 * repaint, and clearImage passes null so only background and border are painted.
 */
package com.rallelia.javapostest;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows one image, scaled to fit inside the panel with its aspect ratio kept.
 */
public class ImagePanel extends JPanel
{
    public ImagePanel()
    {
        setBorder(BorderFactory.createTitledBorder("Image"));
        setMaximumSize(new Dimension(250, 280));
        setMinimumSize(new Dimension(150, 235));
        setPreferredSize(new Dimension(250, 280));
    }

    public void setImage(BufferedImage img)
    {
        m_image = img;
        repaint();
    }

    public void clearImage()
    {
        setImage(null);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // One read of the volatile field, so the null check and the drawing use the same image
        // even if setImage runs meanwhile.
        BufferedImage img = m_image;
        if (img == null)
        {
            return;
        }
        // Fit inside the border, centred, with the same scale on both axes.
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        // Example: inner area 230x250 with a 460x230 image gives min(0.5, 1.087) = 0.5, so the
        // image is drawn 230x115 and offset (250-115)/2 = 67 from the top.
        double scale = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
        int dw = (int) (img.getWidth() * scale);
        int dh = (int) (img.getHeight() * scale);
        g.drawImage(img, in.left + (w - dw) / 2, in.top + (h - dh) / 2, dw, dh, null);
    }

    private volatile BufferedImage m_image;
}
