package tau.project.InternetProtocols;

import javax.swing.ImageIcon;

/**
 * An image drawn at x, y over the background.
 */
public class ComponentImage {
	
	/**
	 * The class loader that the images and the FlowLabels bundle are read through. When null,
	 * both are read through the loader of the model's own classes.
	 */
	public static ClassLoader cldr = null;
	
	protected ImageIcon image;
	protected int x;
	protected int y;
	
	public ComponentImage(String path, int x, int y) {
		this.image = loadImage(path);
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Reads the image from the classpath, so the program runs from any folder. A missing image
	 * throws NullPointerException.
	 */
	public static ImageIcon loadImage(String path) {
		ClassLoader loader = cldr != null ? cldr : ComponentImage.class.getClassLoader();
		return new ImageIcon(loader.getResource(path));
	}
}
