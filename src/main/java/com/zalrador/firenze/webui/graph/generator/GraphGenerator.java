package com.zalrador.firenze.webui.graph.generator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.graph.Java2dPlayPane;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrame;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class GraphGenerator {


    // factory methods

    /**
     * Returns an instance of the GraphGenerator that will render a graph into a
     * PNG format.
     *
     * @return graph generator
     */
    public static GraphGenerator getPngInstance() {
        return new PngGraphGenerator();
    }


    // abstract methods

    /* Renders the graph with the given size into the output file.
     */
    public abstract void renderGraph(IGraphRenderer ir, double width, double height, File output)
        throws FirenzeException;

    // implementations

    private static class PngGraphGenerator extends GraphGenerator {
        public PngGraphGenerator() {
        }

        @Override
        public void renderGraph(IGraphRenderer ir, double width, double height, File output)
            throws FirenzeException
        {
            // create an image
            BufferedImage img = new BufferedImage((int)width, (int)height, BufferedImage.TYPE_INT_ARGB);

            // render to image
            Graphics2D g2 = img.createGraphics();
            ir.render(g2, width, height);
            // The graphics context is released before writing, so the image is complete when it is
            // encoded.
            g2.dispose();

            // write out the img
            try {
                ImageIO.write(img, "png", output);
            } catch (IOException e) {
                // IO failures are wrapped so callers deal with one exception type. Exceptions
                // thrown by the renderer are not caught here.
                throw new FirenzeException("Unable to generate image, IO exception", e);
            }
        }
    }


    // debug methods

    // Utility main that tests drawing a graph via a generator
    public static void main(String[] args) throws Exception {
        Java2dPlayPane jpp = new Java2dPlayPane();
        GraphGenerator gg = getPngInstance();
        GraphFrame gf = new GraphFrame(jpp.renderer);
        gf.getStyle().setPadding(-0, 18, 100, 10);

        gg.renderGraph(gf, 250, 50, new File("c:\\temp\\test.png"));
    }
}
