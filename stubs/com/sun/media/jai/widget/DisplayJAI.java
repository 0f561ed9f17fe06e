// Stands in for JAI's com.sun.media.jai.widget.DisplayJAI: a Swing component that paints an image.
package com.sun.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import javax.swing.JPanel;

/**
 * The image cannot be replaced; JAI's DisplayJAI offers set methods.
 */
public class DisplayJAI extends JPanel {
	private final RenderedImage source;

	public DisplayJAI(RenderedImage source) {
		this.source = source;
		setPreferredSize(new Dimension(source.getWidth(), source.getHeight()));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		((Graphics2D) g).drawRenderedImage(source, new AffineTransform());
	}
}
