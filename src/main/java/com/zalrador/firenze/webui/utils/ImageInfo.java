package com.zalrador.firenze.webui.utils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Reads the size of an image (GIF, JPEG, PNG, BMP) from a stream.
 */
public class ImageInfo {
    private InputStream in;
    private int width = -1;
    private int height = -1;

    public void setInput(InputStream in) {
        this.in = in;
    }

    /**
     * Reads the image from the input.
     * @return whether it is an image that could be read
     */
    public boolean check() throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null)
            return false;
        width = image.getWidth();
        height = image.getHeight();
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
