/*
 * Draws a captcha of width by height pixels: a white background, six random lines, then four
 * characters from an alphabet that omits 0, 1, I, O, i, l and o, each in its own dark color. The
 * drawn text is kept in a field, so getText must follow getImage on the same instance, and every
 * getImage call replaces it. Setters take effect on the next getImage.
 */
package com.tormeria.server.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Picture captcha: getImage draws a new random text, getText returns it.
 */
public class VerifyCodeUtil {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;

    private final Random random = new SecureRandom();
    private int width = 100;
    private int height = 40;
    /**
     * Null until the first getImage call.
     */
    private String text;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public BufferedImage getImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < 6; i++) {
            g.setColor(randomColor());
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        // Font size is three quarters of the height, 30 for the default 40; the baseline sits at
        // that same y.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 3 / 4));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            char c = CHARS.charAt(random.nextInt(CHARS.length()));
            sb.append(c);
            g.setColor(randomColor());
            // Each character gets a slot of width/4 and starts 4 px into it; with width 100 the x
            // positions are 4, 29, 54 and 79.
            g.drawString(String.valueOf(c), i * width / LENGTH + 4, height * 3 / 4);
        }
        g.dispose();
        text = sb.toString();
        return image;
    }

    private Color randomColor() {
        // Each channel stays below 150, so strokes stay dark against the white background.
        return new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
